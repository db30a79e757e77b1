/*
 * Maps each play-next lane response to its grid items through the gridItems extension;
 * PlayNextLaneLoader applies it to the play-next fetch.
 */
package app.channel2

import tvhs.model.ContinueWatchingLaneResponse
import tvhs.model.GridItem
import tvhs.model.gridItems

internal object TileListExtractor : io.reactivex.rxjava3.functions.Function<ContinueWatchingLaneResponse, List<GridItem>> {
    fun extractGridItems(it: ContinueWatchingLaneResponse): List<GridItem> = it.gridItems

    override fun apply(response: ContinueWatchingLaneResponse) = extractGridItems(response)
}
