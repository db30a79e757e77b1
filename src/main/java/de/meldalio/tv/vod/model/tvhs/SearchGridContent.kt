/*
 * Serializable search result holding a display message, grouped lanes, external groups, paging
 * state and grid items; every field has a default, so absent keys still decode.
 */
package de.meldalio.tv.vod.model.tvhs

import serializers2.GridItemSerializer
import tvhs.model.GridItem
import vod.output.Link
import kotlinx.serialization.Serializable

@Serializable
data class SearchGridContent(
    val displayMessage: String? = null,
    val groups: List<SearchGridLane> = listOf(),
    val externalGroups: List<ExternalSearchGroup> = listOf(),
    val lanes: List<StructuredGridMetaLane> = listOf(),
    val title: String? = null,
    val itemsCount: Int? = null,
    val page: PageModel = PageModel(),
    val items: List<@Serializable(with = GridItemSerializer::class) GridItem> = listOf(),
    val allItems: Link? = null
)
