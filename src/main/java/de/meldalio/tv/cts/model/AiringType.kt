/*
 * Enumerates the kinds of airing, each constant carrying its wire string, with encoding done by
 * AiringTypeSerializer.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable(with = AiringTypeSerializer::class)
enum class AiringType(val value: String) {
    Live("live"),
    New("new"),
    Repeat("repeat"),
    Taped("taped"),
    Unknown("null")
}
