package de.meldalio.tv.vod.model.tvhs

import tvhs.model.GridItem
import vod.output.Link

/**
 * The trailing "show all" item a page appends to a lane that links to all its items (the cast
 * page's filmography lanes); OK on it opens [link] as a group does.
 */
data class MoreItem(
    val link: Link?,
    val title: String,
) : GridItem {
    override val type: GridItemType get() = GridItemType.TypeGroup
}
