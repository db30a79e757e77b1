package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent

class SortByTimestamp : Jc.k_2<List<PageLifecycleEvent>, List<PageLifecycleEvent>> {
    companion object {
        val sortInstance = SortByTimestamp()
    }

    /**
     * Returns a new sorted list, and equal keys keep their incoming order.
     */
    override fun apply(events: List<PageLifecycleEvent>): List<PageLifecycleEvent> {
       return events.sortedWith(TimestampComparator())
    }

}
