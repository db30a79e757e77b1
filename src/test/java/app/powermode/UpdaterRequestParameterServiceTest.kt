package app.powermode

import android.content.ComponentName
import android.os.Looper
import app.updater.ParameterStore
import de.meldalio.android.context.AppPackages
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UpdaterRequestParameterServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val updater = ComponentName(AppPackages.GarbeLorUpdater.packageName, "de.meldalio.app.updater.services.RequestParameterServiceV1")

    /** Runs the call off the main thread, which hands the connection over. */
    private fun send(parameters: Map<String, String>): Boolean {
        val call = Executors.newSingleThreadExecutor().submit(Callable {
            runBlocking { UpdaterRequestParameterService.setRequestParameters(app, parameters) }
        })
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (!call.isDone && System.nanoTime() < deadline) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        return call.get(1, TimeUnit.SECONDS)
    }

    @Test
    fun theParametersReachTheUpdatersParameterStore() {
        val received = mutableListOf<Map<String, String>>()
        shadowOf(app).setComponentNameAndServiceForBindService(updater, object : ParameterStore.Stub() {
            override fun setParameters(parameters: Map<String, String>): Boolean = received.add(parameters)
        })

        assertTrue(send(mapOf("UpdateGroup" to "3", "AccountSoftwaretestGrant" to "true")))
        assertEquals(listOf(mapOf("UpdateGroup" to "3", "AccountSoftwaretestGrant" to "true")), received)
    }

    @Test
    fun withoutTheUpdaterNothingIsSent() {
        shadowOf(app).declareComponentUnbindable(updater)
        assertFalse(send(mapOf("UpdateGroup" to "3")))
    }
}
