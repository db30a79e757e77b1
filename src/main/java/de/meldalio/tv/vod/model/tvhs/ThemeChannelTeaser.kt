package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import tvhs.model.GridItem

/**
 * A grid item of type "ThemeChannelTeaser" (GridItemSerializer).
 */
@Serializable
data class ThemeChannelTeaser(
    override val type: GridItemType = GridItemType.TypeThemeChannelTeaser,
) : GridItem
