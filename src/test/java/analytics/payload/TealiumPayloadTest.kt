package analytics.payload

import app.monitoring.context.BaseAttribute
import de.meldalio.systemmonitoring.PageTypes
import de.meldalio.systemmonitoring.SystemMonitoring
import app.hardware.DeviceInfo
import cmp.CMPTealiumMappingAds
import cmp.CMPTealiumMappingDt
import cmp.LanmeTraResponse
import cts.model.RecordingSettings
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TealiumPayloadTest {

    @Test
    fun selfPromotionClickCarriesItsUiAttributesByName() {
        val event = SystemMonitoring.ValraRenEvent(
            uiAttributes = listOf(BaseAttribute.Page("home"), BaseAttribute.PageType(PageTypes.AssetDetails)),
            deviceSessionId = "s"
        )
        val payload = ValraRenEventMapper.apply(event)
        assertEquals(SystemMonitoring.TealiumEventNames.ValraRenClick, payload.eventName)
        assertEquals(mapOf("page" to "home", "page_type" to PageTypes.AssetDetails), payload.data)
    }

    @Test
    fun purchaseIsSentUnderItsTealiumName() {
        val event = SystemMonitoring.PurchaseOrRentEvent(SystemMonitoring.PurchaseOrRentEventResultType.Success, deviceSessionId = "s")
        val payload = PurchaseOrRentEventMapper.apply(event)
        assertEquals(SystemMonitoring.TealiumEventNames.PurchaseOrRent, payload.eventName)
        assertEquals(event, payload.event)
    }

    @Test
    fun playbackReportsThePositionOfThePreviousAvEvent() {
        val event = SystemMonitoring.DeviceInfoEvent(deviceSessionId = "s")
        fun watch(subType: SystemMonitoring.PlaybackEventSubType, position: Long) =
            TealiumEvents.createEventData(event, SystemMonitoring.TealiumEventNames.WatchVOD,
                mapOf("EventSubType" to subType.subType, "AV_Position" to position))

        val start = PlaybackPositionEnricher.apply(PreviousEventData() to watch(SystemMonitoring.PlaybackEventSubType.Start, 10), watch(SystemMonitoring.PlaybackEventSubType.Start, 10))
        assertEquals(10L, start.second.data["AV_PreviousPosition"])
        val pause = PlaybackPositionEnricher.apply(start, watch(SystemMonitoring.PlaybackEventSubType.Pause, 25))
        assertEquals(10L, pause.second.data["AV_PreviousPosition"])
        assertEquals(25L, pause.first.avPosition)
        // events outside the watch group pass unchanged
        val other = TealiumEvents.createEventData(event, SystemMonitoring.TealiumEventNames.PageDisplay, mapOf("EventSubType" to "av.play"))
        assertEquals(pause.first, PlaybackPositionEnricher.apply(pause, other).first)
    }

    private fun source(event: SystemMonitoring.MonitoringEvent, consent: BehaviorSubject<LanmeTraResponse>) = TealiumPayloadSource(
        event, DeviceInfo("brand", "model", "os", "stb", "code"), "1.0", mapOf("Language" to "de"), "tv",
        RecordingSettings(useOneClick = true), hasPersonalizedChannelMap = false, hasFavoriteChannels = true, ftvLanmeTra = consent
    )

    @Test
    fun purchaseGetsTheAttributeGroupsItsEventMapNames() {
        val event = SystemMonitoring.PurchaseOrRentEvent(SystemMonitoring.PurchaseOrRentEventResultType.Success, deviceSessionId = "s",
            networkConnection = "wifi", subscriberId = "sub")
        val consent = BehaviorSubject.createDefault(LanmeTraResponse(false, "", "tc", "",
            listOf(CMPTealiumMappingAds("ads", "AdsConsent", "1", "2", value = true)),
            listOf(CMPTealiumMappingDt("dt", "1", "g", "DtConsent", value = false))))
        val sent = PurchaseOrRentEventMapper.apply(event).toTrackingEvent(source(event, consent))
        assertEquals("PurchaseOrRent", sent.eventName)
        assertEquals("model", sent.data["DeviceModel"])
        assertEquals("sub", sent.data["SubscriberId"])
        assertEquals("Send", sent.data["AdsConsent"])
        assertEquals("DoNotSend", sent.data["DtConsent"])
        assertEquals("tc", sent.data["TCStringMTVConsents"])
        assertEquals(event.timeStamp.toEpochMilli(), sent.data["EventTime"])
        // connection, client, settings, recording flags and profile keys are not among a purchase's groups
        listOf("NetworkConnection", "AppVersion", "Language", "FavoritesSet", "UserProfileId").forEach {
            assertEquals(it, false, sent.data.containsKey(it))
        }
        // a login (session event) gets them
        val login = SystemMonitoring.LoginEvent(SystemMonitoring.LoginEventMethods.AccessToken, deviceSessionId = "s", networkConnection = "wifi")
        val loginSent = TealiumEvents.createEventData(login, SystemMonitoring.TealiumEventNames.Login).toTrackingEvent(source(login, consent))
        assertEquals("wifi", loginSent.data["NetworkConnection"])
        assertEquals(true, loginSent.data["OneClickRecordingActivated"])
        assertEquals(true, loginSent.data["FavoritesSet"])
        assertEquals("de", loginSent.data["Language"])
        assertEquals(true, loginSent.data.containsKey("UserProfileId"))
        // consent settings not loaded yet: the mapping fails
        assertThrows(NullPointerException::class.java) {
            PurchaseOrRentEventMapper.apply(event).toTrackingEvent(source(event, BehaviorSubject.create()))
        }
    }
}
