package vod.output

import kotlinx.serialization.Serializable
import serializers2.GridItemSerializer
import tvhs.model.GridItem
import de.meldalio.tv.vod.model.tvhs.Page

/**
 * The content of a lane answer: its title and grid items, and the page of the lane they are.
 */
@Serializable
data class LaneContent(
    val title: String = "",
    val items: List<@Serializable(with = GridItemSerializer::class) GridItem> = emptyList(),
    val page: Page = Page(),
)
