package app.playback.state

import android.app.Activity
import org.robolectric.Robolectric
import de.meldalio.app.tv.pages.player.HasStreamsFilter
import de.meldalio.tv.vod.model.VoDVideoQuality
import de.meldalio.tv.vod.model.tvhs.VodChapterMark
import de.meldalio.tv.vod.model.tvhs.VodMetadata
import de.meldalio.tv.vod.model.tvhs.VodPlayerContent
import de.meldalio.tv.vod.model.tvhs.VodPlayerResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerStepsTest {

    private fun vod(marks: List<VodChapterMark>?) = PlayVodData(
        playerUrl = "http://localhost/player",
        player = VodPlayerResponse(content = VodPlayerContent(metadata = VodMetadata(chapterMarks = marks), lanes = emptyList())),
        desiredVideoQuality = VoDVideoQuality.HD,
        playWhenReady = true,
    )

    @Test
    fun chapterFilterPassesOnlyAVodWithChapterMarks() {
        assertTrue(HasStreamsFilter(vod(listOf(VodChapterMark(timestamp = 60_000L)))).test(0))
        assertFalse(HasStreamsFilter(vod(emptyList())).test(0))
        assertFalse(HasStreamsFilter(vod(null).copy(player = null)).test(0))
    }

    @Test
    fun teletextButtonStartsTheViewerOnTheChannel() {
        // The player's buttons run in the activity's context.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        teletxtLaunchAction(activity, "channel-7")()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("de.meldalio.garbelor.teletext", started.component?.packageName)
        assertEquals("channel-7", started.getStringExtra("channel_id"))
    }
}
