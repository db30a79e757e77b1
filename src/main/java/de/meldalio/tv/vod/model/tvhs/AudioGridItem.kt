package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import tvhs.model.GridItem

/**
 * A grid item of type "Audio" (GridItemSerializer).
 */
@Serializable
data class AudioGridItem(
    override val type: GridItemType = GridItemType.TypeAudio,
) : GridItem
