/*
 * Lists video resolutions by their scan-format strings, such as "1080i", which
 * ResolutionTypeLookup uses for encoding.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable(with = ResolutionTypeLookup::class)
enum class ResolutionType(
    val value: String,
) {
    /**
     * UNKNOWN is declared first, so it has ordinal 0, and its string is "null".
     */
    UNKNOWN("null"),
    INTERLACED_480("480i"),
    PROGRESSIVE_480("480p"),
    INTERLACED_576("576i"),
    PROGRESSIVE_HD("720p"),
    INTERLACED_FULL_HD("1080i"),
    PROGRESSIVE_FULL_HD("1080p"),
}
