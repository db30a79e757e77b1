package app.compose

import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.cts.model.Program
import de.meldalio.tv.cts.model.npvr.RecordingState
import feeds.LogicalChannelData
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import recording.ExtendedSeriesRecordingItem
import recording.LockedRecordingsItem
import recording.RecordingListing
import recording.SingleRecordingItem

@RunWith(RobolectricTestRunner::class)
class RecordingTileFactoryTest {

    private fun recording(id: String, state: RecordingState): SingleRecordingItem {
        fun at(millis: Long) = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC)
        return SingleRecordingItem(
            id = id, recordingStatus = state, startDateTime = at(1_000), endDateTime = at(9_000),
            recordingDuration = Duration.ofMinutes(30), playbackUrl = "",
            listing = RecordingListing(id = "l$id", guid = "g$id", startTime = at(2_000), endTime = at(8_000)),
            program = Program(title = "Episode $id", guid = "p$id"),
        )
    }

    @Test
    fun seriesAndLockedRecordingsBecomeTiles() {
        val context = RuntimeEnvironment.getApplication()
        val series = ExtendedSeriesRecordingItem(
            title = "Series", seriesGuid = "sg",
            recordings = listOf(recording("1", RecordingState.Recorded), recording("2", RecordingState.Failed)),
        )
        val noBookmarks = ExtendedBookmarkIndex(emptyList())

        // the series counts its failed entry and, with no bookmark, has only unstarted entries
        assertEquals(1, series.getChannelNumber())
        assertEquals(2, series.getBookmarkIndex(noBookmarks))
        assertTrue(series.isBookmarked(noBookmarks))
        assertFalse(series.isFavorite(noBookmarks))

        val tile = series.createTile(context, noBookmarks, LogicalChannelData.empty) as Tiles.ContentTile
        assertEquals("Series", tile.text)
        assertEquals("sg", tile.id)
        assertSame(series, tile.extraData)

        var clicked = false
        val locked = LockedRecordingsItem(3).createTile(context, noBookmarks, LogicalChannelData.empty, onClick = { clicked = true })
            as Tiles.FunctionalTile
        assertEquals("Locked recordings: 3", locked.contentDescription)
        locked.onClick()
        assertTrue(clicked)
    }
}
