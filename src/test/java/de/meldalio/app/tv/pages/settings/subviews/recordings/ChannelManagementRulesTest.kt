package de.meldalio.app.tv.pages.settings.subviews.recordings

import androidx.compose.runtime.mutableStateOf
import app.channel.ui.ChannelItem
import epg.EpgTimeRange
import java.time.ZonedDateTime
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelManagementRulesTest {

    private fun channel(hidden: Boolean, favorite: Boolean, booked: Boolean) =
        ChannelItem("c", 1, 1, null, "One", hidden = hidden, favorite = favorite, booked = booked)

    @Test
    fun selectableChannelsAndSummaryReadTheChannelFlags() {
        val bookedOrHidden = listOf(channel(hidden = true, favorite = false, booked = false), channel(hidden = false, favorite = true, booked = true))
        assertFalse(HasSelectableChannelsProvider(mutableStateOf(bookedOrHidden))())
        assertFalse(HasSelectableChannelsProvider(mutableStateOf(null))())
        assertTrue(HasSelectableChannelsProvider(mutableStateOf(bookedOrHidden + channel(hidden = false, favorite = true, booked = false)))())

        val at = ZonedDateTime.parse("2026-01-02T03:04:05Z")
        assertEquals("2 h:1 f:1 - updated: $at", RecordingSummaryFormatter(at to bookedOrHidden))
    }

    @Test
    fun epgWindowRunsFromMidnightSevenDaysBackToFourteenDaysAhead() {
        val start = EpgTimeRange.startDate
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE) + start.get(Calendar.SECOND))
        val end = (start.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 21) }
        assertEquals(end.timeInMillis, EpgTimeRange.endDate.timeInMillis)
    }
}
