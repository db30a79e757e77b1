/*
 * Builds a one-item stream that fills a monitoring event with network state, screen state and app
 * lifecycle state, then emits the same event reference that was passed in. Nothing is emitted
 * until the offline stream has produced a value and session data has then produced one too.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import app.clientconfig.DcmRepositories
import app.monitoring3.LifecycleMonitor
import de.meldalio.rxjava.offlineStateStream
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents

object ApplicationStateFlow {

    fun applicationEvents(event: SystemMonitoring.MonitoringEvent): Observable<SystemMonitoring.MonitoringEvent> =
            Observable.just(Unit)
                .switchMap {
                    // The provider is looked up inside switchMap, so the lookup runs at
                    // subscription time. If this stream fails, onErrorReturn emits one item, and
                    // the chain goes on without a network value.
                    DcmRepositories.factory.networkStateProvider().offlineStateStream().map {
                        val networkConnection = if (it) "Offline" else "Online"
                        event.storeNetworkConnection(networkConnection)
                    }
                }
                .onErrorReturn {
                    /*ignore*/
                }
                .switchMap {
                    // Each upstream item starts a fresh subscription to session data. The take(1)
                    // below disposes both streams after the first finished event.
                    SystemMonitoringEvents.sessionData.map {
                        val deviceState = if (it.isScreenOn) "Running" else "StandBy"
                        event.setDeviceState2(deviceState)
                    }
                }
                .onErrorReturn {
                    /*ignore*/
                }

            .map {
                // Any lifecycle type other than these four records null.
                val appDisplay = when (LifecycleMonitor.currentEventType()) {
                    SystemMonitoring.ApplicationLifecycleEventType.Launch,
                        SystemMonitoring.ApplicationLifecycleEventType.WakeUp -> "Foreground"
                    SystemMonitoring.ApplicationLifecycleEventType.Pause,
                        SystemMonitoring.ApplicationLifecycleEventType.Sleep -> "Background"
                    else -> null
                }
                event.setAppDisplay2(appDisplay)

                event
            }
            .take(1)


}
