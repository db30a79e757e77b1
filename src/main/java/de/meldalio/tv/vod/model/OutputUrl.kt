package de.meldalio.tv.vod.model

import kotlinx.serialization.Serializable
import vod.output.TextContent

/**
 * Both fields default to null, so either key may be absent when decoding.
 */
@Serializable
data class OutputUrl(
        override val href: String? = null,
        val rel: String? = null
) : TextContent {
    /** The link under the name TitleExtractor reads it by. */
    val text: String? get() = href

    /** The link as the VOD player page hands it on: the id that the details are loaded by is their URL. */
    val id: String? get() = href
}
