/*
 * Lists program kinds, each paired with the camel-case string that ProgramTypeSerializer works
 * with instead of the entry name.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable(with = ProgramTypeSerializer::class)
enum class ProgramType(
    val value: String,
) {
    Advertisement("advertisement"),
    Clip("clip"),
    Concert("concert"),
    Episode("episode"),
    Extra("extra"),
    Movie("movie"),
    MusicVideo("musicVideo"),
    News("news"),
    /**
     * Null and Unknown are separate entries, so the strings "null" and "unknown" stay distinct and
     * must not be merged.
     */
    Null("null"),
    Other("other"),
    Preview("preview"),
    Series("series"),
    SeriesExtra("seriesExtra"),
    Special("special"),
    SportingEvent("sportingEvent"),
    Unknown("unknown"),
}
