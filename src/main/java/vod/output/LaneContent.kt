package vod.output

import kotlinx.serialization.Serializable
import serializers2.GridItemSerializer
import tvhs.model.GridItem

/**
 * The content of a lane answer: its title and grid items.
 */
@Serializable
data class LaneContent(
    val title: String = "",
    val items: List<@Serializable(with = GridItemSerializer::class) GridItem> = emptyList(),
)
