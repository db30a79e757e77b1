package app.monitoring.events

import androidx.lifecycle.Lifecycle
import app.monitoring3.LifecycleMonitor
import de.meldalio.systemmonitoring.SystemMonitoring
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ApplicationStateFlowTest {

    @Test
    fun eventGetsDeviceStateAndDisplayEvenWithoutTheDcmConnectionManager() {
        LifecycleMonitor.publishEvent(Lifecycle.Event.ON_PAUSE)
        val event = SystemMonitoring.DeviceInfoEvent(deviceSessionId = "s")
        // no DCM manifest provider is registered: the network step fails and leaves its field unset
        val enriched = ApplicationStateFlow.applicationEvents(event).timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertSame(event, enriched)
        assertNull(enriched.networkConnection)
        assertEquals("Running", enriched.deviceState)
        assertEquals("Background", enriched.appDisplay)
    }
}
