package app.tv.composables

import androidx.activity.compose.ComposeHostView
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import app.recording.RecordingModels
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingFilterMode
import de.meldalio.android.compose.intents.RecordingMenuIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import de.meldalio.android.compose.intents.RecordingSortMode
import de.meldalio.app.tv.pages.recordingList.RecordingPageMode
import de.meldalio.app.tv.pages.recordingList.filterRecordings
import de.meldalio.app.tv.pages.recordingList.sortRecordingList
import de.meldalio.tv.cts.model.Program
import de.meldalio.tv.cts.model.npvr.RecordingState
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import recording.ExtendedSeriesRecordingItem
import recording.RecordingItem
import recording.RecordingListing
import recording.SingleRecordingItem

@RunWith(RobolectricTestRunner::class)
class RecordingListPageTest {
    private var host: ComposeHostView? = null

    @After
    fun close() { host?.scene?.close() }

    private fun recording(id: String, start: Long, state: RecordingState = RecordingState.Recorded): SingleRecordingItem {
        fun at(millis: Long) = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC)
        return SingleRecordingItem(
            id = id, recordingStatus = state, startDateTime = at(start), endDateTime = at(start + 9_000),
            recordingDuration = Duration.ofMinutes(30), playbackUrl = "",
            listing = RecordingListing(id = "l$id", guid = "g$id", startTime = at(start), endTime = at(start + 8_000)),
            program = Program(title = "Episode $id", guid = "p$id"),
        )
    }

    private fun entry(title: String, task: RecordingItem) = RecordingModels.RecordingItem(title = title, recordingTask = task)

    /**
     * The recordings route's content (the side menu and the finished list, as RecordingListModule's route
     * shows it once the guest check lets the user in): the list loads from the CTS client; with nobody
     * signed in it is empty, so a chosen filter leaves the page saying so.
     */
    @Test
    fun theRecordingsRouteShowsItsMenuAndTheFinishedListItLoaded() {
        val state = RouterState<MainRouterIntent>(RecordingMenuIntent::class)
        state.registerRoute { Route(state, RecordingMenuIntent::class, content = RouteComposables.routeLambda) }
        val intent = RecordingMenuIntent(type = RecordingMenuType.RecordingListFinishedMenu, filterBy = RecordingFilterMode.FailedRecordings)
        host = hostDefaultLayer(RemoteKeys()) {
            RouterHost<MainRouterIntent, MainRouterIntent>(state, listOf(intent)) { it.bind() }
        }
        val texts = host!!.textsWhen { "Filter empty message" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Recording list title", "Recording list finished", "Recording list planned", "Recording list settings")))
        assertTrue(texts.toString(), "Filter empty message" in texts)
        assertTrue(texts.toString(), "Cloud storage space value: 0 0 0" in texts)
    }

    /** Newest first is by start time, descending; the planned page shows what comes next first, so its order turns. */
    @Test
    fun newestFirstTurnsOnThePlannedPageAndTitlesSortCaseBlind() {
        val entries = listOf(entry("b", recording("1", 1_000)), entry("C", recording("2", 3_000)), entry("a", recording("3", 2_000)))
        assertEquals(listOf("C", "a", "b"), sortRecordingList(entries, RecordingSortMode.NewestFirst, RecordingPageMode.Finished).map { it.title })
        assertEquals(listOf("b", "a", "C"), sortRecordingList(entries, RecordingSortMode.NewestFirst, RecordingPageMode.Planned).map { it.title })
        assertEquals(listOf("a", "b", "C"), sortRecordingList(entries, RecordingSortMode.A_TO_Z, RecordingPageMode.Planned).map { it.title })
    }
}
