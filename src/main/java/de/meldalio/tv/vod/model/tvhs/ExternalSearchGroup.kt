/*
 * Serializable group of a plain title, colored title parts and a content link; absent keys take
 * defaults.
 */
package de.meldalio.tv.vod.model.tvhs

import vod.output.ColoredTitle
import vod.output.Link
import kotlinx.serialization.Serializable

@Serializable
data class ExternalSearchGroup(
    val title: String? = null,
    val coloredTitle: List<ColoredTitle> = listOf(),
    val searchGroupContentLink: Link? = null
)
