package de.meldalio.app.tv.pages.hiddenMenu.subviews.system

import app.navigation.layer.textsWhen
import androidx.activity.compose.ComposeHostView
import app.codeid.CodeID
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoring.SystemMonitoringEventType
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LastUrlsScreenTest {
    private lateinit var host: ComposeHostView

    private fun request(uri: String, query: String?) = SystemMonitoring.PerformanceEvent(GlobalClassIDs.HomePage, CodeID(1, "load"),
        requestUri = uri, requestQuery = query, performanceValue = 1, result = SystemMonitoring.PerformanceEventResultType.Success,
        deviceSessionId = "s")

    @After
    fun close() = host.scene.close()

    @Test
    fun theRequestedUrlsAreListedWithTheirQuery() {
        app.datetime.initialize(RuntimeEnvironment.getApplication()) // as DateFormatInitializer does
        // The screen lists the oldest 50 buffered requests: drop those that earlier tests published.
        SystemMonitoringEvents.getEventBufferSubject().blockingFirst().remove(SystemMonitoringEventType.PerformanceEvent)
        SystemMonitoringEvents.publish(request("https://tvhub.example/lanes", "page=2"))
        SystemMonitoringEvents.publish(request("https://vod.example/details", null))
        host = hostDefaultLayer(RemoteKeys()) { LastUrlsScreen.content() }
        val shown = host.textsWhen { texts -> texts.any { it.startsWith("https://vod.example") } }
        assertTrue(shown.toString(), "https://tvhub.example/lanes?page=2" in shown)
        assertTrue(shown.toString(), "https://vod.example/details" in shown)
    }
}
