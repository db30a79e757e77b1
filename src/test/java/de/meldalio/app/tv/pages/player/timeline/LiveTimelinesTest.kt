package de.meldalio.app.tv.pages.player.timeline

import de.meldalio.tv.cts.model.Listing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import player.PlayerTimeline
import java.util.Date

/** The live player's progress bar, a time-shift seek that crosses into the program before, a running recording's seek. */
@RunWith(RobolectricTestRunner::class)
class LiveTimelinesTest {
    private val hour = 3_600_000L
    private val now = System.currentTimeMillis()
    private fun listing(id: String, start: Long, end: Long) = Listing(id = id, guid = id, startTime = Date(start), endTime = Date(end))

    @Test
    fun theLiveBarShowsThePlayedShareAndTheTimeLeft() {
        val program = listing("p", now - hour / 4, now + 3 * hour / 4)
        val progress = LiveTimeline(program, PlayerTimeline(playerPosition = now)).buildProgress(RuntimeEnvironment.getApplication())
        assertEquals(0.25f, progress.progress, 0.001f)
        assertEquals(progress.progress, progress.playerPosition, 0f)
        assertEquals("Remaining time prefix 45:00", progress.endtime)
    }

    @Test
    fun aTimeShiftSeekBeforeTheProgramMovesToThePreviousOne() {
        val before = listing("a", now - 2 * hour, now - hour)
        val current = listing("b", now - hour, now + hour)
        val window = PlayerTimeline(windowStartTime = now - 2 * hour, windowDuration = 2 * hour, playerPosition = now - hour / 2)
        val timeline = TimeShiftTimeline(current, window, now - 2 * hour, 3 * hour, 0L)
        val seeked = timeline.withOffset(-hour, listOf(before, current)) as TimeShiftTimeline
        assertSame(before, seeked.program)
        assertEquals(now - 3 * hour / 2, seeked.playerTimeline.playerPosition)
        // Past the live edge the position stays at the window's end, in the same program.
        val ahead = timeline.withOffset(2 * hour, listOf(before, current)) as TimeShiftTimeline
        assertSame(current, ahead.program)
        assertEquals(now, ahead.playerTimeline.playerPosition)
    }

    @Test
    fun aRunningRecordingIsSoughtNoFurtherThanTwentySecondsBeforeItsEnd() {
        val running = RecordingTimeline(PlayerTimeline(windowDuration = 600_000L, playerPositionInWindow = 500_000L, isDynamic = true), null, null)
        assertEquals(580_000L, running.withOffset(200_000L).playerTimeline.playerPositionInWindow)
        val done = running.withPlayerTimeline(running.playerTimeline.copy(isDynamic = false)).withOffset(200_000L)
        assertEquals(600_000L, done.playerTimeline.playerPositionInWindow)
        assertEquals(true, done.playbackFinished)
        assertEquals("10:00", done.buildProgress(RuntimeEnvironment.getApplication()).endtime)
    }
}
