package analytics.payload

import app.monitoring.context.BaseAttribute
import app.monitoring.context.SystemMonitoringParameter
import app.tuple.Tuple4
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.tv.vod.model.tvhs.BroadcastDetails
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsContentInformation
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import feeds.CategoriesData
import feeds.LogicalChannelData
import io.reactivex.rxjava3.core.Observable
import java.time.Instant
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PageDisplayPayloadTest {

    @Test
    fun aPageDisplayWithoutContentTypeGoesOutWithItsUiAttributes() {
        val event = SystemMonitoring.PageDisplayEvent(uiAttributes = listOf(BaseAttribute.Page("Home"), BaseAttribute.UIContentId("c1")), deviceSessionId = "s")
        val (_, data) = Observable.wrap(PageDisplayMapper(SystemMonitoringParameter()).apply(event)).blockingFirst()
        assertEquals(mapOf("page" to "Home", "UI_Content_Id" to "c1"), data)
    }

    @Test
    fun aBroadcastPageDisplayGetsTheBroadcastsProgramAttributes() {
        val event = SystemMonitoring.PageDisplayEvent(deviceSessionId = "s")
        val start = Instant.ofEpochMilli(5_000).atZone(ZoneOffset.UTC)
        val details = "url" to BroadcastDetailsResponse(content = BroadcastDetails(BroadcastDetailsContentInformation(
            start = start, end = start.plusMinutes(1), mainGenre = "News", genres = listOf("News", "Politics"), yearFrom = 2024, subtitle = "Part 1")))
        val data = mutableMapOf<String, Any?>("page" to "Detail")
        val (_, out) = Observable.wrap(ChannelMetadataMapper(data, "B7").apply(Tuple4(event, LogicalChannelData.empty, CategoriesData(), details))).blockingFirst()
        assertEquals("Detail", out["page"])
        assertEquals(5_000L, out["BroadcastProgramStart"])
        assertEquals(65_000L, out["BroadcastProgramEnd"])
        assertEquals("News", out["ContentMainGenre"])
        assertEquals("Part 1", out["EpisodeName"])
        assertEquals("EPG_B7", out["GenericContentId"])
        // no channel of that station: no channel attributes
        assertEquals(null, out["ChannelNumber"])
    }
}
