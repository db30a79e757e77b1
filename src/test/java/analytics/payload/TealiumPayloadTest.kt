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

    /** The event's data with every attribute group that TealiumEventMap names for its event. */
    private fun payload(data: TealiumEnrichedEventData, source: TealiumPayloadSource) =
        data.data + TealiumEventMap[data.eventName].orEmpty().flatMap { it(source) }

    @Test
    fun purchaseGetsTheAttributeGroupsItsEventMapNames() {
        val event = SystemMonitoring.PurchaseOrRentEvent(SystemMonitoring.PurchaseOrRentEventResultType.Success, deviceSessionId = "s",
            networkConnection = "wifi", subscriberId = "sub")
        val consent = BehaviorSubject.createDefault(LanmeTraResponse(false, "", "tc", "",
            listOf(CMPTealiumMappingAds("ads", "AdsConsent", "1", "2", value = true)),
            listOf(CMPTealiumMappingDt("dt", "1", "g", "DtConsent", value = false))))
        val sent = payload(PurchaseOrRentEventMapper.apply(event), source(event, consent))
        assertEquals("model", sent["DeviceModel"])
        assertEquals("sub", sent["SubscriberId"])
        assertEquals("Send", sent["AdsConsent"])
        assertEquals("DoNotSend", sent["DtConsent"])
        assertEquals("tc", sent["TCStringMTVConsents"])
        assertEquals(event.timeStamp.toEpochMilli(), sent["EventTime"])
        // connection, client, settings, recording flags and profile keys are not among a purchase's groups
        listOf("NetworkConnection", "AppVersion", "Language", "FavoritesSet", "UserProfileId").forEach {
            assertEquals(it, false, sent.containsKey(it))
        }
        // a login (session event) gets them
        val login = SystemMonitoring.LoginEvent(SystemMonitoring.LoginEventMethods.AccessToken, deviceSessionId = "s", networkConnection = "wifi")
        val loginSent = payload(TealiumEvents.createEventData(login, SystemMonitoring.TealiumEventNames.Login), source(login, consent))
        assertEquals("wifi", loginSent["NetworkConnection"])
        assertEquals(true, loginSent["OneClickRecordingActivated"])
        assertEquals(true, loginSent["FavoritesSet"])
        assertEquals("de", loginSent["Language"])
        assertEquals(true, loginSent.containsKey("UserProfileId"))
        // consent settings not loaded yet: the mapping fails
        assertThrows(NullPointerException::class.java) {
            payload(PurchaseOrRentEventMapper.apply(event), source(event, BehaviorSubject.create()))
        }
    }
}
