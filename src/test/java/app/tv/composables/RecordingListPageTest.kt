package app.tv.composables

import androidx.activity.compose.ComposeHostView
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import org.junit.Before
import org.junit.Rule
import app.base.BaseModule
import app.base.BaseModuleParams
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.getMainRouterRoute
import app.navigation.layer.shownTexts
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.module.BaseModulePhase
import app.navigation.layer.RemoteKeys
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import app.recording.RecordingModels
import compose.router.LocationRouteBinder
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
import recording.RecordingItem
import recording.RecordingListing
import recording.SingleRecordingItem

@RunWith(RobolectricTestRunner::class)
class RecordingListPageTest {
    private var host: ComposeHostView? = null

    @get:Rule
    val backend = LocalBackend()

    @After
    fun close() { host?.scene?.close(); clearSignedOutContexts() }

    /** The module phase is process-wide: each test here starts from a tree not yet started. */
    @Before @After
    fun resetPhase() = BaseModule::class.java.getDeclaredField("currentPhase")
        .apply { isAccessible = true }.set(null, BaseModulePhase.Unspecified)

    private fun url(path: String) = backend.server.url(path).toString()

    /** A local DCM (bootstrap, manifest) and CTS feeds without channels; nobody signed in. */
    @Before
    fun startBackend() {
        registerSignedOutContexts()
        backend.serveBox { request ->
            if (request.url.encodedPath == "/feeds/stations") """{"startIndex":1,"itemsPerPage":0,"entryCount":0,"entries":[]}""" else null
        }
    }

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
     * RecordingListModule registers the recordings route on the main router: the page opened there shows;
     * going on to another recordings list asks the guest check first, which lets nobody on who is not
     * signed in (here its question goes unanswered), so the finished list stays.
     */
    @Test
    fun theModulesRouteShowsThePageAndKeepsASignedOutUserFromGoingOn() {
        runBlocking { RecordingListModule().start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        lateinit var binder: LocationRouteBinder<MainRouterIntent>
        host = hostDefaultLayer(RemoteKeys()) {
            RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(RecordingMenuIntent(type = RecordingMenuType.RecordingListFinishedMenu))) {
                binder = it; it.bind()
            }
        }
        assertTrue(host!!.textsWhen { "Recording list finished" in it }.contains("Recording list title"))

        binder.history.startIntentAsync(RecordingMenuIntent(type = RecordingMenuType.RecordingListPlannedMenu))
        val end = System.currentTimeMillis() + 2000
        while (System.currentTimeMillis() < end) host!!.shownTexts()
        assertEquals(RecordingMenuType.RecordingListFinishedMenu, (binder.history.current().intent as RecordingMenuIntent).type)
    }

    /** Newest first is by start time, descending; the planned page shows what comes next first, so its order turns. */
    @Test
    fun newestFirstTurnsOnThePlannedPageAndTitlesSortCaseBlind() {
        val entries = listOf(entry("b", recording("1", 1_000)), entry("C", recording("2", 3_000)), entry("a", recording("3", 2_000)))
        assertEquals(listOf("C", "a", "b"), sortRecordingList(entries, RecordingSortMode.NewestFirst, RecordingPageMode.Finished).map { it.title })
        assertEquals(listOf("b", "a", "C"), sortRecordingList(entries, RecordingSortMode.NewestFirst, RecordingPageMode.Planned).map { it.title })
        assertEquals(listOf("a", "b", "C"), sortRecordingList(entries, RecordingSortMode.A_TO_Z, RecordingPageMode.Planned).map { it.title })
    }

    /** The failed filter keeps the failed recordings, on the finished page only; the planned page lists all. */
    @Test
    fun theFailedFilterKeepsFailedRecordingsOnTheFinishedPageOnly() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val entries = listOf(entry("ok", recording("3", 3_000)), entry("failed", recording("4", 4_000, RecordingState.Failed)))
        val none = ExtendedBookmarkIndex(emptyList())

        val failed = filterRecordings(entries, RecordingFilterMode.FailedRecordings, context, none, RecordingPageMode.Finished, SystemMonitoringParameter())
        assertEquals(listOf("failed"), failed.map { it.title })
        assertEquals(entries, filterRecordings(entries, RecordingFilterMode.FailedRecordings, context, none, RecordingPageMode.Planned, SystemMonitoringParameter()))
    }
}
