package app.monitoring.events

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LifecycleEventsTest {

    @Test
    fun onlyLifecycleEventsPassAndAreForwardedToTealium() {
        val events = Observable.just<SystemMonitoring.MonitoringEvent>(
            SystemMonitoring.DeviceInfoEvent(deviceSessionId = "s"),
            SystemMonitoring.ApplicationLifecycleEvent(SystemMonitoring.ApplicationLifecycleEventType.WakeUp, deviceSessionId = "s"),
        ).mapLifecycleEvents().toList().blockingGet()
        assertEquals(listOf(SystemMonitoring.ApplicationLifecycleEventType.WakeUp), events.map { it.eventType })
        assertEquals(listOf(true), events.map { it.forwardToTealium })
    }
}
