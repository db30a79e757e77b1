/*
 * Wraps a list of search grid lanes as a SeriesTvSeason.
 */
package tvhs.model

import de.meldalio.tv.vod.model.tvhs.SearchGridLane

data class MultiLaneSearchGridContent(
    val lanes: List<SearchGridLane>
): SeriesTvSeason
