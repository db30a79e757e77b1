/*
 * Reports one closed page buffer as a PageIsOperational performance event. Its value is the time
 * from the first to the last event, tagged with the first event's classID and correlationId.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PerformanceEventResultType
import de.meldalio.systemmonitoring.sendPerformanceEvent
import java.time.Duration

class ReportPageOperational : Function<List<PageLifecycleEvent>, ObservableSource<Any>>  {

    companion object {
        val reportInstance = ReportPageOperational()
    }

    override fun apply(events: List<PageLifecycleEvent>): ObservableSource<Any> {

        // first() and last() need a non-empty list. After SortByTimestamp they hold the lowest and
        // the highest eventId.
        val firstEventInList = events.first()
        val lastTime = events.last().timeStamp
        // An event without pageLifecycleData is reported under GlobalClassIDs.Unknown.
        val classID = firstEventInList.pageLifecycleData?.classID ?: GlobalClassIDs.Unknown


        // Example: a first event at 12.000 s and a last at 13.250 s give 1250 ms.
        SystemMonitoringEvents.sendPerformanceEvent(
            classID = classID,
            codeID = EventOrchestration.CodeIDs.PageIsOperational,
            description = classID.title,
            performanceValue = Duration.between(firstEventInList.timeStamp, lastTime).toMillis(),
            result = PerformanceEventResultType.Success,
            correlationId = firstEventInList.correlationId
        )
        // Reporting is a side effect of apply. never() emits nothing, and switchMap disposes it
        // when the next buffer arrives.
        return Observable.never()
    }

}
