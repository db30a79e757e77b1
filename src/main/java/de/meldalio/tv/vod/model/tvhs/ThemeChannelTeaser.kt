package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import tvhs.model.GridItem
import vod.output.Link

/**
 * A grid item of type "ThemeChannelTeaser" (GridItemSerializer); bookedThemes links the themes
 * the user has booked, subscribe/unsubscribe the links that book or cancel this theme channel
 * (personalisationId is its id among the booked ones); the images and texts are its tile's and preview's.
 */
@Serializable
data class ThemeChannelTeaser(
    override val type: GridItemType = GridItemType.TypeThemeChannelTeaser,
    val bookedThemes: Link? = null,
    val id: Int? = null,
    val personalisationId: String? = null,
    val title: String? = null,
    val description: String? = null,
    val image: Link? = null,
    val iconImage: Link? = null,
    val stageImage: Link? = null,
    val channelLogo: Link? = null,
    val subscribe: Link? = null,
    val unsubscribe: Link? = null,
) : GridItem
