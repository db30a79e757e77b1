/*
 * Acts as the accumulator for RxJava scan: it adds one lane to the running list, uniting items
 * whose index is equal, and returns the list sorted ascending by index value.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.BiFunction
import app.lanes.LaneItem
import lists.union

internal object LaneMerger : BiFunction<List<LaneItem>, LaneItem, List<LaneItem>> {

    override fun apply(listOfLanes: List<LaneItem>, menuLane: LaneItem): List<LaneItem> {

        val newLanes = listOfLanes.union(menuLane) { t1, t2 -> t1.index == t2.index }
        return newLanes.sortedWith { o1, o2 -> o1.index.value.compareTo(o2.index.value) }
    }
}
