/*
 * Describes one serializable search lane of titled grid items with paging; every property has a
 * default, so absent fields decode.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import serializers2.GridItemSerializer
import tvhs.model.GridItem
import vod.output.ColoredTitle
import vod.output.Link

@Serializable
data class SearchGridLane constructor(
    val title: String? = null,
    val coloredTitles: List<ColoredTitle> = emptyList(),
    val itemsCount: Int? = null,
    val page: PageModel = PageModel(),
    val items: List<@Serializable(with = GridItemSerializer::class) GridItem> = emptyList(),
    val allItems: Link? = null
)
