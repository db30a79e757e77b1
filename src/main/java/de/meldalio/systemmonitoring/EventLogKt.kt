package de.meldalio.systemmonitoring

import buffer.EventBuffer
import de.meldalio.systemmonitoring.SystemMonitoring.ContentInformationEvent
import de.meldalio.systemmonitoring.SystemMonitoring.LoginEvent
import de.meldalio.systemmonitoring.SystemMonitoring.LogoutEvent
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.NavigationEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PlayerInformationEvent
import de.meldalio.systemmonitoring.SystemMonitoring.SystemMonitoringEventType
import io.reactivex.rxjava3.core.Observable

/*
 * The event log as the remote service reads it: the buffered events of each type, each list the
 * latest event first (the buffers keep them oldest first).
 */

/** The buffered events by type, the current buffers first. */
fun SystemMonitoringEvents.eventLog(): Observable<HashMap<SystemMonitoringEventType, EventBuffer<MonitoringEvent>>> = getEventBufferSubject()

/** The latest page lifecycle events of each layer. */
fun SystemMonitoringEvents.lastSapEvents(): Observable<HashMap<String, EventBuffer<PageLifecycleEvent>>> = getPageEventBufferSubject()

fun SystemMonitoringEvents.sessionId(): String = sessionId

/** The content the app shows (its content information events). */
fun Observable<HashMap<SystemMonitoringEventType, EventBuffer<MonitoringEvent>>>.appEntries(): Observable<List<ContentInformationEvent>> =
    filterContentInformationEvents().map { it.asReversed() }

fun Observable<HashMap<SystemMonitoringEventType, EventBuffer<MonitoringEvent>>>.loginEntries(): Observable<List<LoginEvent>> =
    filterLoginEvents().map { it.asReversed() }

fun Observable<HashMap<SystemMonitoringEventType, EventBuffer<MonitoringEvent>>>.logoutEntries(): Observable<List<LogoutEvent>> =
    filterLogoutEvents().map { it.asReversed() }

fun Observable<HashMap<SystemMonitoringEventType, EventBuffer<MonitoringEvent>>>.navigationEntries(): Observable<List<NavigationEvent>> =
    filterNavigationEvents().map { it.asReversed() }

fun Observable<HashMap<SystemMonitoringEventType, EventBuffer<MonitoringEvent>>>.playerInformation(): Observable<List<PlayerInformationEvent>> =
    filterPlayerInformationEvents().map { it.asReversed() }

/** The event's time in epoch milliseconds. */
val MonitoringEvent.timestamp: Long get() = timeStamp.toEpochMilli()
