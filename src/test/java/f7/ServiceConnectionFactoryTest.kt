package f7

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.service.DemoService
import de.meldalio.android.service.ServiceConnectionFactoryError
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ServiceConnectionFactoryTest {

    private val app = RuntimeEnvironment.getApplication()
    private val component = ComponentName(app, DemoService::class.java)

    @Test
    fun usesTheBoundServiceAndUnbindsAfterwards() {
        val binder = Robolectric.setupService(DemoService::class.java).onBind(null)
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder)
        val connection = ServiceConnectionFactory(app, Intent().setComponent(component)) {
            (it as DemoService.ServiceBinder).service
        }

        // The connection is handed over on the main looper, so the calls run on another thread.
        val call = Executors.newSingleThreadExecutor().submit(Callable {
            runBlocking { listOf(connection.use { it.nextGreeting() }, connection.use { it.nextGreeting() }) }
        })
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (!call.isDone && System.nanoTime() < deadline) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        val greetings = call.get(1, TimeUnit.SECONDS)

        assertEquals(listOf("Hello World! 0", "Hello World! 1"), greetings)
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
        assertEquals(2, shadowOf(app).unboundServiceConnections.size)
    }

    @Test
    fun aServiceThatCannotBeBoundEndsInServiceConnectionFactoryError() {
        shadowOf(app).declareComponentUnbindable(component)
        val connection = ServiceConnectionFactory(app, Intent().setComponent(component)) { it }

        val error = runCatching { runBlocking { connection.use { it } } }.exceptionOrNull()

        assertTrue(error.toString(), error is ServiceConnectionFactoryError)
    }
}
