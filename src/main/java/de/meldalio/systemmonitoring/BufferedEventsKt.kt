/*
 * Extension operators that turn each emitted map of per-type event buffers into a typed list of
 * one event kind. Each function applies RxJava map, looks up one SystemMonitoringEventType key,
 * and casts every event found there to the matching subclass. The functions do not depend on each
 * other or on call order, so several can be applied to the same upstream Observable. Each upstream
 * emission yields exactly one list downstream, even when nothing of that type was buffered.
 */
package de.meldalio.systemmonitoring

import buffer.EventBuffer
import de.meldalio.systemmonitoring.SystemMonitoring.ApplicationLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoring.ContentInformationEvent
import de.meldalio.systemmonitoring.SystemMonitoring.LoginEvent
import de.meldalio.systemmonitoring.SystemMonitoring.LogoutEvent
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.NavigationEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PerformanceEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PlayerInformationEvent
import de.meldalio.systemmonitoring.SystemMonitoring.RcuProfileDataEvent
import de.meldalio.systemmonitoring.SystemMonitoring.SystemMonitoringEventType
import io.reactivex.rxjava3.core.Observable

/**
 * A missing key falls back to emptyList, so an emission without lifecycle events produces an empty
 * list, not null. Kotlin's map builds a new list, so later changes to the buffer do not change an
 * emitted list. Every event stored under this key must be an ApplicationLifecycleEvent. Otherwise
 * the as cast throws, and RxJava map delivers that exception as onError, which ends the stream.
 */
fun Observable<HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>>>.filterApplicationLifecycleEvents():Observable<List<ApplicationLifecycleEvent>> =
    this.map { bufferedEventsMap : HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>> -> ((bufferedEventsMap[SystemMonitoringEventType.ApplicationLifecycleEvent] ?: emptyList<MonitoringEvent>()).map({ eventBuffer:MonitoringEvent ->
      return@map eventBuffer as ApplicationLifecycleEvent
   })) }
/**
 * Reads only the ContentInformationEvent key. Any other object stored under it makes the cast fail
 * and errors the stream.
 */
fun Observable<HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>>>.filterContentInformationEvents():Observable<List<ContentInformationEvent>> =
    this.map { bufferedEventsMap : HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>> -> ((bufferedEventsMap[SystemMonitoringEventType.ContentInformationEvent] ?: emptyList<MonitoringEvent>()).map({ eventBuffer:MonitoringEvent ->
      return@map eventBuffer as ContentInformationEvent
   })) }
/**
 * An absent LoginEvent key emits an empty list, and the cast assumes only LoginEvent instances
 * were buffered there.
 */
fun Observable<HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>>>.filterLoginEvents():Observable<List<LoginEvent>> =
    this.map { bufferedEventsMap : HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>> -> ((bufferedEventsMap[SystemMonitoringEventType.LoginEvent] ?: emptyList<MonitoringEvent>()).map({ eventBuffer:MonitoringEvent ->
      return@map eventBuffer as LoginEvent
   })) }
/**
 * LogoutEvent entries are returned in the buffer's iteration order, each cast to LogoutEvent.
 */
fun Observable<HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>>>.filterLogoutEvents():Observable<List<LogoutEvent>> =
    this.map { bufferedEventsMap : HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>> -> ((bufferedEventsMap[SystemMonitoringEventType.LogoutEvent] ?: emptyList<MonitoringEvent>()).map({ eventBuffer:MonitoringEvent ->
      return@map eventBuffer as LogoutEvent
   })) }
/**
 * Reads the NavigationEvent key and casts each entry. A single mistyped entry fails the whole
 * emission.
 */
fun Observable<HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>>>.filterNavigationEvents():Observable<List<NavigationEvent>> =
    this.map { bufferedEventsMap : HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>> -> ((bufferedEventsMap[SystemMonitoringEventType.NavigationEvent] ?: emptyList<MonitoringEvent>()).map({ eventBuffer:MonitoringEvent ->
      return@map eventBuffer as NavigationEvent
   })) }
/**
 * Only the PerformanceEvent buffer is read, and all other keys in the map are ignored.
 */
fun Observable<HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>>>.filterPerformanceEvents():Observable<List<PerformanceEvent>> =
    this.map { bufferedEventsMap : HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>> -> ((bufferedEventsMap[SystemMonitoringEventType.PerformanceEvent] ?: emptyList<MonitoringEvent>()).map({ eventBuffer:MonitoringEvent ->
      return@map eventBuffer as PerformanceEvent
   })) }
/**
 * Reads PlayerInformationEvent entries. Empty or missing buffers both yield an empty list
 * downstream.
 */
fun Observable<HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>>>.filterPlayerInformationEvents():Observable<List<PlayerInformationEvent>> =
    this.map { bufferedEventsMap : HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>> -> ((bufferedEventsMap[SystemMonitoringEventType.PlayerInformationEvent] ?: emptyList<MonitoringEvent>()).map({ eventBuffer:MonitoringEvent ->
      return@map eventBuffer as PlayerInformationEvent
   })) }
/**
 * Reads the RcuProfileDataEvent key. The cast requires that every entry stored there has this
 * exact subtype.
 */
fun Observable<HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>>>.filterRcuProfileDataEvents():Observable<List<RcuProfileDataEvent>> =
    this.map { bufferedEventsMap : HashMap<SystemMonitoringEventType,EventBuffer<MonitoringEvent>> -> ((bufferedEventsMap[SystemMonitoringEventType.RcuProfileDataEvent] ?: emptyList<MonitoringEvent>()).map({ eventBuffer:MonitoringEvent ->
      return@map eventBuffer as RcuProfileDataEvent
   })) }
