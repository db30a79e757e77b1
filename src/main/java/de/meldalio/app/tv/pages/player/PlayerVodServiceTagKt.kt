package de.meldalio.app.tv.pages.player

/**
 * Taken from the simple class name, so the tag follows renames.
 */
val PlayerVodService.Companion.tag
    get() = PlayerVodService::class.java.simpleName

/**
 * The tag read through its getter's name, as the package helpers call it.
 */
@JvmName("tagOf")
internal fun PlayerVodService.Companion.getTag() = tag
