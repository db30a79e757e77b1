/*
 * Orders each buffered list with TimestampComparator before reporting. It returns a new sorted
 * list and leaves the input unchanged.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.functions.Function
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent

class SortByTimestamp : Function<List<PageLifecycleEvent>, List<PageLifecycleEvent>> {
    companion object {
        val sortInstance = SortByTimestamp()
    }

    override fun apply(events: List<PageLifecycleEvent>): List<PageLifecycleEvent> {
       return events.sortedWith(TimestampComparator())
    }

}
