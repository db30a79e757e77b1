package app.tv.lanes

import app.user.ItemIndex
import app.user.PublicValueListItem
import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.cts.model.Station
import de.meldalio.tv.vod.model.tvhs.ChannelGridItem
import de.meldalio.tv.vod.model.tvhs.OutputTechnicalTile
import de.meldalio.tv.vod.model.tvhs.OutputTechnicalTilePosition
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import feeds.CategoriesData
import feeds.LogicalChannel
import feeds.LogicalChannelData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvhs.model.ActionTuneParameters
import vod.output.Link

@RunWith(RobolectricTestRunner::class)
class PublicValueChannelsTest {
    @Test
    fun aChosenSlotBecomesTheChannelsTuneTileAndOnlyAPublicValueLaneHasASelector() {
        val zdf = LogicalChannel("c1", "g1", 2, 2, "svc9", false, false,
            mapOf(CtsQuality.HD to Station(guid = "s1", id = "s1", title = "ZDF", recordingPolicies = emptyMap())), categories = CategoriesData())
        val slot = TeaserGridItem(title = "Slot", details = Link(parameters = """{"replacementId":"slot1"}"""))
        val open = TeaserGridItem(title = "Slot 2", details = Link(parameters = """{"replacementId":"slot2"}"""))
        val settings = ItemIndex(listOf(PublicValueListItem(replacementId = "slot1", channelServiceId = "svc9")))

        val (chosen, unchosen) = listOf(slot, open).resolvePublicValueChannels(settings, LogicalChannelData(null, listOf(zdf)))
        chosen as ChannelGridItem
        assertEquals("ZDF" to "tune", chosen.name to chosen.details?.action)
        assertEquals("svc9", ActionTuneParameters.fromJson(chosen.details!!.parameters!!).id)
        assertSame(open, unchosen)

        val choice = OutputTechnicalTile(TeaserGridItem(details = Link(href = "https://vod/choice", action = "navigate.channelChoice")), OutputTechnicalTilePosition.Before)
        val lane = StructuredGridMetaLane(laneContentLink = Link(action = "PublicValueChannels"), technicalTiles = listOf(choice))
        assertEquals("https://vod/choice", lane.getChannelLaneTitle())
        assertNull(lane.copy(laneContentLink = Link(action = "NowOnTV")).getChannelLaneTitle())
    }
}
