/*
 * Acts as an RxJava BiFunction over successive (page lifecycle id, tile set) pairs, for example as
 * a scan reducer. When a non-empty tile set arrives, it sends deep links for those tiles plus the
 * previous tiles of the same page, then returns the new pair unchanged.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.functions.BiFunction
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendDeepLinks
import det.model.Tile

object PageDataMerger : BiFunction<Pair<String?, Set<Tile>>, Pair<String?, Set<Tile>>, Pair<String?, Set<Tile>>> {

    override fun apply(previousData: Pair<String?, Set<Tile>>, newData: Pair<String?, Set<Tile>>) = merge(previousData, newData)

    fun merge(previousData: Pair<String?, Set<Tile>>, newData: Pair<String?, Set<Tile>>): Pair<String?, Set<Tile>> {
        // A changed id, including a switch between null and non-null, drops the earlier tiles, so
        // deep links from another page are never resent.
        val prevTiles = if (newData.first != previousData.first) {
            setOf()
        } else {
            previousData.second
        }

        if (newData.second.isNotEmpty()) {
            // Set union, so a tile present in both sets yields a single deep link.
            val mergedTiles = newData.second + prevTiles
            SystemMonitoringEvents.sendDeepLinks(mergedTiles.map { it.deepLink })
        }

        return newData
    }

}
