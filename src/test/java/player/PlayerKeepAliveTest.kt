package player

import android.net.Uri
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import mockwebserver3.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The nPVR keep-alive: a tokenized recording stream is pinged every 12 s while it plays. */
@RunWith(RobolectricTestRunner::class)
class PlayerKeepAliveTest {
    @get:Rule
    val backend = LocalBackend()

    private val clock = TestScheduler()

    @Before
    fun useTestClock() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun resetClock() = RxJavaPlugins.reset()

    private fun recording() = Uri.parse(backend.server.url("/rec/42/manifest.mpd?bpk-token=abc").toString())

    @Test
    fun pingsEveryTwelveSecondsUntilTheStreamIsCleared() {
        repeat(2) { backend.server.enqueue(MockResponse.Builder().code(204).build()) }
        val keepAlive = PlayerKeepAlive(PublishSubject.create())
        keepAlive.keepAlive(recording())

        clock.advanceTimeBy(11, SECONDS)
        assertNull(backend.server.takeRequest(200, MILLISECONDS))
        clock.advanceTimeBy(1, SECONDS)
        assertEquals("/rec/42/manifest.mpd/keepalive", backend.server.takeRequest(5, SECONDS)?.url?.encodedPath)
        clock.advanceTimeBy(12, SECONDS)
        assertEquals("/rec/42/manifest.mpd/keepalive", backend.server.takeRequest(5, SECONDS)?.url?.encodedPath)

        keepAlive.keepAlive(null)
        clock.advanceTimeBy(36, SECONDS)
        assertNull(backend.server.takeRequest(300, MILLISECONDS))
    }

    @Test
    fun aFailedPingIsReportedAndEndsTheKeepAlive() {
        val errors = CopyOnWriteArrayList<SystemMonitoring.ErrorEvent>()
        val subscription = SystemMonitoringEvents.getEvents("keep-alive-test")
            .ofType(SystemMonitoring.ErrorEvent::class.java)
            .subscribe { errors += it }
        // Only 204 No Content counts as alive.
        backend.server.enqueue(MockResponse.Builder().code(200).body("ok").build())
        PlayerKeepAlive(PublishSubject.create()).keepAlive(recording())

        clock.advanceTimeBy(12, SECONDS)
        backend.server.takeRequest(5, SECONDS)
        val deadline = System.currentTimeMillis() + 5_000
        // Monitoring events may run on the test clock too.
        while (errors.none { it.errorID == GlobalErrorIDs.PlaybackNpvrKeepAliveError } && System.currentTimeMillis() < deadline) {
            clock.triggerActions()
            Thread.sleep(20)
        }
        subscription.dispose()
        assertTrue(errors.any { it.errorID == GlobalErrorIDs.PlaybackNpvrKeepAliveError })

        // the error is reported before the ping throws, which ends its timer on the request's thread
        Thread.sleep(300)
        clock.advanceTimeBy(24, SECONDS)
        assertNull(backend.server.takeRequest(300, MILLISECONDS))
    }
}
