/*
 * Bundles a titled, paged grid of search results with an optional link to all items.
 */
package tvhs.model

import de.meldalio.tv.vod.model.tvhs.PageModel
import vod.output.Link

data class SingleLaneSearchGridContent(
    val title: String?,
    val itemsCount: Int?,
    val page: PageModel,
    val items: List<GridItem>,
    val allItems: Link?
) : SeriesTvSeason
