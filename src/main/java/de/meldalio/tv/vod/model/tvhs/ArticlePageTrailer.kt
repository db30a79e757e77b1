/*
 * Serializable trailer section holding an optional title and optional trailer grid items.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

@Serializable
data class ArticlePageTrailer(
    val items: List<TrailerGridItem>? = null,
    val title: String? = null
)
