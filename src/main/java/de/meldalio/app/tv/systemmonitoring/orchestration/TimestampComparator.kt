/*
 * Orders page lifecycle events by ascending eventId. Equal ids compare as 0, so the stable
 * sortedWith keeps their input order.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent

class TimestampComparator : Comparator<PageLifecycleEvent> {
    override fun compare(first: PageLifecycleEvent, second: PageLifecycleEvent): Int {
        return  compareValues(first.eventId, second.eventId)
    }

}
