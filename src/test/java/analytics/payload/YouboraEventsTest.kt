package analytics.payload

import app.analytics.ContentMetricsEvent
import app.analytics.InfinityEvent
import app.analytics.YouboraPlayEvent
import app.codeid.CodeID
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.app.tv.services.OfflineStateError
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YouboraEventsTest {

    @Test
    fun aChangeOfConnectionReachesYouboraAsAStatusChange() {
        val source = PublishSubject.create<SystemMonitoring.MonitoringEvent>()
        val youbora = source.toYouboraEvents().test()
        fun network(type: String, wifi: Boolean, rssi: Int?, forward: Boolean = true) = source.onNext(SystemMonitoring.NetworkEvent(
            networkConnectionType = type, wifiConnection = wifi, wifiBand = "5GHz".takeIf { wifi }, wifiSignalStrength = rssi,
            deviceSessionId = "s", forwardToYoubora = forward))

        network("Ethernet", wifi = false, rssi = null)
        network("Wifi", wifi = true, rssi = -40, forward = false)   // not for Youbora: dropped
        network("Wifi", wifi = true, rssi = -55)

        val changes = youbora.values().filterIsInstance<YouboraPlayEvent>().map { it.dimensions }
            .filter { it["EventType"] == "ConnectionTypeChanged" }
        assertEquals(listOf("Ethernet", "Wifi"), changes.map { it["AccessTechnology"] })
        assertEquals(SystemMonitoringEvents.sessionId, changes.last()["DTSessionID"])
        // the RSSI metric: the signal while on Wi-Fi, null otherwise
        val rssi = youbora.values().filterIsInstance<ContentMetricsEvent>().map { it.contentMetrics["WifiRssi1"] }
        assertEquals(listOf(JsonNull, JsonPrimitive(-55)), rssi)
    }

    @Test
    fun anErrorOnWifiReportsItsHttpStatusAsTheHttpErrorCode() {
        val source = PublishSubject.create<SystemMonitoring.MonitoringEvent>()
        val youbora = source.toYouboraEvents().test()
        val error = OfflineStateError("offline").apply { httpStatusCode = HttpStatusCodes.ServiceUnavailable }
        source.onNext(SystemMonitoring.ErrorEvent(error, GlobalClassIDs.HomePage, GlobalErrorIDs.OfflineStateError, CodeID(1, "load"),
            wifiChannelNumber = 36, wiFiConnection = true, forwardToYoubora = true, deviceSessionId = "s"))

        val reported = youbora.values().filterIsInstance<InfinityEvent>().single { it.eventName == "Error" }
        assertEquals("503", reported.dimensions["ErrCodeHttp"])
        assertEquals(36.0, reported.values["WifiChannelNumber"])
    }
}
