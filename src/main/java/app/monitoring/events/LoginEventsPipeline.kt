package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring
import java.util.concurrent.TimeUnit

internal object LoginEventsPipeline {
    /**
     * Of the three branches, only the marker returns a login event. The ping and app-list handlers
     * return u0() after sending their own event.
     */
    fun mergeLoginStreams(source: Gc.g_2<out SystemMonitoring.MonitoringEvent>): Gc.g_2<SystemMonitoring.LoginEvent> =
        Gc.g_2.q0(
            source.x0(SystemMonitoring.LoginEvent::class.java).c1(LoginEventMarker::markLoggedIn),
            source.x0(SystemMonitoring.LoginEvent::class.java).c1(LoginEventLogger::logLogin),
            source.x0(SystemMonitoring.LoginEvent::class.java)
                .C(60, TimeUnit.SECONDS)
                .c1(ThirdPartyAppListReporter::reportThirdPartyAppList)
        )
}
