package app.monitoring.events

import androidx.lifecycle.Lifecycle
import app.monitoring3.LifecycleMonitor
import dcm.DcmManifestProvider
import de.meldalio.systemmonitoring.SystemMonitoring
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ApplicationStateFlowTest {
    // the provider an earlier test registered stays for the process: this test runs without one, then puts it back
    private val holder = DcmManifestProvider::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null)
    private val backing = holder.javaClass.getDeclaredField("backing").apply { isAccessible = true }
    private val registered = backing.get(holder)

    @Before
    fun noProvider() = backing.set(holder, null)

    @After
    fun restoreProvider() = backing.set(holder, registered)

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
