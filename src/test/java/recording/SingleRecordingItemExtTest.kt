package recording

import de.meldalio.android.compose.ui.molecules.preview.Previews.RecordingIndicatorType
import de.meldalio.tv.cts.model.npvr.RecordingState
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the recording tiles and previews (TileMappersKt2, VodTileFactory, ListingExt) take from SingleRecordingItem.ext. */
@RunWith(RobolectricTestRunner::class)
class SingleRecordingItemExtTest {
    private val now = ZonedDateTime.now()

    private fun item(status: RecordingState, end: ZonedDateTime?, series: Boolean = false) = SingleRecordingItem(
        id = "r1", recordingStatus = status, startDateTime = now.minusHours(1), endDateTime = end, playbackUrl = "",
        listing = RecordingListing("l1", "g1", now.minusHours(1)), isPartOfSeriesRecording = series,
    )

    @Test
    fun anOngoingRecordingShowsItsKindBeforeAShortTimeLeft() {
        val soon = now.plusDays(1)
        assertEquals(RecordingIndicatorType.Series, item(RecordingState.Recording, soon, series = true).getRecordingIndicatorType(3))
        assertEquals(RecordingIndicatorType.Single, item(RecordingState.Recording, soon).getRecordingIndicatorType(3))
        assertEquals(RecordingIndicatorType.TimeIsShort, item(RecordingState.Recorded, soon).getRecordingIndicatorType(3))
        // The day window's upper bound is exclusive.
        assertEquals(RecordingIndicatorType.None, item(RecordingState.Recorded, now.plusDays(3).plusHours(1)).getRecordingIndicatorType(3))
        assertEquals(RecordingIndicatorType.None, (null as SingleRecordingItem?).getRecordingIndicatorType(3))
    }

    @Test
    fun theTimeLeftIsCountedInWholeDaysPastADayThenHoursThenAtLeastAMinute() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("2 days left", now.plusHours(50).formatRelativeTimeTime(context))
        assertEquals("24 hours left", now.plusHours(24).plusMinutes(1).formatRelativeTimeTime(context))
        assertEquals("Recording, 5 hours left", now.plusHours(5).plusMinutes(1).formatRelativeTimeTime(context, isRecording = true))
        assertEquals("1 minute left", now.minusHours(2).formatRelativeTimeTime(context))
    }
}
