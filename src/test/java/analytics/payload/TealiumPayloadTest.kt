package analytics.payload

import app.monitoring.context.BaseAttribute
import de.meldalio.systemmonitoring.PageTypes
import de.meldalio.systemmonitoring.SystemMonitoring
import org.junit.Assert.assertEquals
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
}
