package analytics.payload

import app.tuple.Tuple5
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.tv.cts.model.Listing
import feeds.CategoriesData
import feeds.LogicalChannelData
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vod.output.EmptyResponse
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LivePlaybackPayloadTest {

    private fun watch(type: SystemMonitoring.TealiumEventNames, position: Long, restartStart: Long?) =
        SystemMonitoring.PlaybackEvent(
            playbackType = type, eventSubType = SystemMonitoring.PlaybackEventSubType.Play, avContentTitle = "",
            avPlayerSessionId = "p", avPosition = position, avPreviousEvent = SystemMonitoring.PlaybackEventSubType.Start,
            contentBandwidth = 2_345_678, launchReason = "manual", streamRestrictionReason = "parental",
            wentThroughPinProcess = "yes", tealium_InstantRestartProgramStartTime = restartStart,
            playingVisibility = SystemMonitoring.PlaybackEventPlayingVisibility.Standard, deviceSessionId = "s"
        )

    private fun payload(event: SystemMonitoring.PlaybackEvent): Map<String, Any?> {
        val listing = Listing(id = "l", guid = "g", startTime = Date(2000), endTime = Date(3500))
        val result = LiveEventMapper(mutableMapOf())
            .apply(Tuple5(event, "" to EmptyResponse, listing, LogicalChannelData.empty, CategoriesData()))
        return (result as Observable).blockingFirst().second
    }

    @Test
    fun livePlaybackEventCarriesThePlayersFieldsIntoThePayload() {
        val restart = payload(watch(SystemMonitoring.TealiumEventNames.WatchIR, 5000, 1000))
        // instant restart: offset-corrected playhead, capped at the offset-corrected program end
        assertEquals(2500L, restart["AV_Position"])
        assertEquals(2.34f, restart["ContentBandwidthProfile"])
        assertEquals("manual", restart["LaunchReason"])
        assertEquals("parental", restart["StreamRestrictionReason"])
        assertEquals("yes", restart["WentThroughPinProcess"])
        assertEquals(false, restart["EIT_Available"])
        // live: playhead relative to the program start
        assertEquals(3000L, payload(watch(SystemMonitoring.TealiumEventNames.WatchLiveTV, 5000, null))["AV_Position"])
    }
}
