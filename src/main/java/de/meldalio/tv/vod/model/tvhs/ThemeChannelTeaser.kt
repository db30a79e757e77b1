package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import tvhs.model.GridItem
import vod.output.Link

/**
 * A grid item of type "ThemeChannelTeaser" (GridItemSerializer); bookedThemes links the themes
 * the user has booked.
 */
@Serializable
data class ThemeChannelTeaser(
    override val type: GridItemType = GridItemType.TypeThemeChannelTeaser,
    val bookedThemes: Link? = null,
) : GridItem
