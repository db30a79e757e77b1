/*
 * Models one serializable page of an unstructured grid: unlock, header, paging and category data,
 * a numbering flag, items, and search, sort, facet and link settings. Every field has a default,
 * so absent fields decode to null, false, empty lists or default-built models.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.GridItem
import serializers2.GridItemSerializer
import kotlinx.serialization.Serializable

/**
 * Items are held as the GridItem interface and decoded through GridItemSerializer; sort entries
 * use their own nested serializer.
 */
@Serializable
data class UnstructuredGridContent (
    val unlockProtectedContent: UnlockProtectedContentNgtv? = null,
    val header: HeaderModel? = null,
    val page: PageModel? = null,
    val numbering: Boolean = false,
    val items: List<@Serializable(GridItemSerializer::class) GridItem> = emptyList(),
    val search: UnstructuredGridSearchModel = UnstructuredGridSearchModel(),
    val sort: List<@Serializable(with = UnstructuredGridSortModel.Companion.UnstructuredGridSortModelSerializer::class) UnstructuredGridSortModel> = emptyList(),
    val facet: List<UnstructuredGridFacetModel> = emptyList(),
    val links: UnstructuredGridLinks = UnstructuredGridLinks(),
    val category: UnstructuredGridCategory? = null,
) {
    /** The paging of the grid under the name the grid page reads it by. */
    val pagination: PageModel? get() = page
}
