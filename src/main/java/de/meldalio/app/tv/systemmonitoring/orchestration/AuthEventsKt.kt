/*
 * Turns a stream of monitoring events into authentication timing reports, sent as performance
 * events, and shares one upstream subscription between two branches through publish. The first
 * branch opens a buffer on each authentication Start event and closes it at the next
 * authentication event of another type; it reports the time between the earliest and latest
 * buffered events by eventId. The second branch opens a buffer on each Launch event and closes it
 * after two relevant events; if two SAM performance events were caught, it reports a SilentLogin.
 * Both branches only send reports and emit nothing downstream.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import account.LoginResult
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring.ApplicationLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoring.ApplicationLifecycleEventType
import de.meldalio.systemmonitoring.SystemMonitoring.AuthenticateUserEvent
import de.meldalio.systemmonitoring.SystemMonitoring.AuthenticateUserEventType
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PerformanceEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PerformanceEventResultType
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendPerformanceEvent
import de.meldalio.tv.sam3.backend.ServiceClientSam
import de.meldalio.tv.sam3.model.LoginType
import io.reactivex.rxjava3.core.Observable
import java.time.Duration

// Reports the duration of user authentications and of silent logins after an app launch
fun <T : MonitoringEvent> Observable<T>.publishEvents(): Observable<T> = publish { source ->

    // SAM id token ("tvhubs") and user info events plus all authentication events
    fun filterRelevant(g: Observable<T>): Observable<T> {
        // A SAM id-token event counts only when its additional data is a LoginResult with scope
        // "tvhubs"; the safe cast yields null for other data, so the scope check fails.
        return g.filter { event ->
            if (event is PerformanceEvent) {
                if (event.classID == GlobalClassIDs.ServiceClientSam && event.codeID == ServiceClientSam.CodeIDs.GetIdToken) {
                    val loginResult = event.additionalData as? LoginResult
                    if (loginResult?.scope == "tvhubs") {
                        return@filter true
                    }
                }
                // User-info events count whatever data they carry.
                if (event.classID == GlobalClassIDs.ServiceClientSam && event.codeID == ServiceClientSam.CodeIDs.GetUserInfo) {
                    return@filter true
                }
            }
            // Every other event passes only if it is an authentication event.
            event is AuthenticateUserEvent<*>
        }
    }

    // Each emission here opens a new authentication buffer.
    val authStart = source.ofType(AuthenticateUserEvent::class.java)
        .filter { it.eventType == AuthenticateUserEventType.Start }
    // Each app launch opens a new silent-login buffer.
    val launch = source.ofType(ApplicationLifecycleEvent::class.java)
        .filter { it.eventType == ApplicationLifecycleEventType.Launch }

    // The buffer closes at the first following authentication event that is not a Start, so a
    // Start followed by Success gives one report.
    val authResults = source.ofType(AuthenticateUserEvent::class.java)
        .buffer(authStart) { _ ->
            source.ofType(AuthenticateUserEvent::class.java)
                .filter { it.eventType != AuthenticateUserEventType.Start }
        }
        .map { events -> events.sortedBy { it.eventId } }
        .switchMap { list ->
            val first = list.first()
            // The latest event by eventId decides the result type and the end of the measured
            // time.
            val last = list.last()
            // Failed and Success map directly, and any other final type is reported as Canceled.
            val resultType = when (last.eventType) {
                AuthenticateUserEventType.Failed -> PerformanceEventResultType.Failed
                AuthenticateUserEventType.Success -> PerformanceEventResultType.Success
                else -> PerformanceEventResultType.Canceled
            }
            // If the first event's login type is not a LoginType, the report has a null event
            // type.
            val loginType = first.loginType as? LoginType
            SystemMonitoringEvents.sendPerformanceEvent(
                EventOrchestration.classID,
                EventOrchestration.CodeIDs.AuthenticateUser,
                eventType = loginType?.name,
                correlationId = first.correlationId,
                performanceValue = Duration.between(first.timeStamp, last.timeStamp).toMillis(),
                result = resultType
            )
            // The inner stream never emits, so this branch contributes only the report sent above.
            Observable.never<T>()
        }

    // The closing stream counts authentication events too, but only performance events are kept in
    // the buffer, so it may close holding fewer than two of them.
    val silentResults = filterRelevant(source).ofType(PerformanceEvent::class.java)
        .buffer(launch) { _ -> filterRelevant(source).buffer(2) }
        .map { events -> events.sortedBy { it.eventId } }
        .switchMap { list ->
            if (list.size == 2) {
                // Only two-event buffers are reported, as a SilentLogin with result Success.
                val first = list.first()
                val last = list.last()
                // The gap between the two events plus the first event's own duration: events 300
                // ms apart with a first performanceValue of 450 give 750 ms.
                val l = Duration.between(first.timeStamp, last.timeStamp).toMillis() + first.performanceValue
                SystemMonitoringEvents.sendPerformanceEvent(
                    EventOrchestration.classID,
                    EventOrchestration.CodeIDs.AuthenticateUser,
                    eventType = "SilentLogin",
                    correlationId = first.correlationId,
                    performanceValue = l,
                    result = PerformanceEventResultType.Success
                )
            }
            // Nothing is emitted, as in the authentication branch.
            Observable.never<T>()
        }

    // Both branches subscribe to the shared source, and their reports are sent side by side.
    Observable.merge(listOf(authResults, silentResults))
}
