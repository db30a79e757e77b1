package de.meldalio.app.tv.pages.recordingList

import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.coroutines.launchOnMain
import app.dialog.DialogService
import app.dialog.showDialog
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.RemoteKeys
import app.navigation.layer.RootContent
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.renderLayer
import app.navigation.layer.shownTexts
import app.notification.NotificationHost
import app.notification.NotificationLayer
import app.recording.RecordingModels
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import compose.router.Location
import compose.router.RecordingHistory
import compose.router.RouteScope
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingFilterMode
import de.meldalio.android.compose.intents.RecordingMenuIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import de.meldalio.android.compose.intents.RecordingSortMode
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import de.meldalio.tv.cts.model.Program
import de.meldalio.tv.cts.model.npvr.RecordingState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import cts.model.UserTokenResponse
import de.meldalio.rxjava.ObservableCache
import de.meldalio.tv.cts.backend.ServiceClientCacheCTS
import de.meldalio.tv.cts.backend.SyncSession
import meta.info.cache.ServiceResult
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import keyevent.LocalKeyEventManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import recording.ExtendedSeriesRecordingItem
import recording.RecordingItem
import recording.RecordingListing
import recording.SingleRecordingItem

/** DELETE on the recordings page (RecordingListView hands it to the model): the series stop and the selection's delete. */
@RunWith(RobolectricTestRunner::class)
class RecordingListDeleteTest {
    private lateinit var host: ComposeHostView
    private val remote = RemoteKeys()
    private val end = PublishSubject.create<Unit>()

    @get:Rule
    val backend = LocalBackend()

    /** A local DCM; nobody signed in, so the CTS calls fail. */
    @Before
    fun startBackend() {
        registerSignedOutContexts()
        backend.serveBox()
    }

    @After
    fun close() { end.onNext(Unit); if (::host.isInitialized) host.scene.close(); clearSignedOutContexts(); signedOut() }

    /** The page's layers as the root composes them: the page, the first dialog layer, the notifications. */
    private fun hostPageLayers(): FocusRegistry {
        var registry: FocusRegistry? = null
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides remote) {
                LayerScope.RootContent {
                    registry = LocalRootComponent.current
                    LayerScope.renderDefaultLayer { }
                    LayerScope.renderLayer(DialogLayer.Layer1.id, 100, { DialogService(it) }) { showDialog(entries) }
                    LayerScope.renderLayer("notificationLayer", 200, { NotificationLayer(it) }) { NotificationHost(pipeline) }
                }
            }
        }
        host = ComposeHostView.of(activity)!!
        host.renderPng()
        return registry!!
    }

    private fun model(registry: FocusRegistry): RecordingListComponentModel {
        val type = RecordingMenuType.RecordingListPlannedMenu
        return RecordingListComponentModel(
            context = activityContext(), routeScope = RouteScope<MainRouterIntent, RecordingMenuIntent>(RecordingHistory(), Location(1, RecordingMenuIntent(type = type)), { }),
            menuType = type, seriesGuid = "", recentItems = mutableStateOf(ExtendedBookmarkIndex(emptyList())), recordingChangedFlow = end,
            rootComponent = registry, filterModeState = mutableStateOf(RecordingFilterMode.AllRecordings),
            sortModeState = mutableStateOf(RecordingSortMode.NewestFirst), monitoringParams = SystemMonitoringParameter(),
        )
    }

    private fun activityContext() = org.robolectric.RuntimeEnvironment.getApplication()

    private fun recording(id: String): SingleRecordingItem {
        val at = Instant.ofEpochMilli(1_000).atZone(ZoneOffset.UTC)
        return SingleRecordingItem(
            id = id, recordingStatus = RecordingState.Scheduled, startDateTime = at, endDateTime = at.plusHours(1),
            recordingDuration = Duration.ofMinutes(60), playbackUrl = "",
            listing = RecordingListing(id = "l$id", guid = "g$id", startTime = at, endTime = at.plusHours(1)),
            program = Program(title = "Episode $id", guid = "p$id"),
        )
    }

    /** Texts and read-out texts (the notifications read theirs out) on screen. */
    private fun seen(): List<String> = host.shownTexts() + host.scene.semanticsOwners
        .flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
        .flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    private fun waitFor(text: String): Boolean {
        var found = false
        idleUntil { (text in seen()).also { found = it } }
        return found
    }

    /** The CTS user token of a signed-in user, as the token cache holds it once the sign-in is done. */
    private val tokenKey get() = "Infrastructure_" + SyncSession.instance.authenticationData.keyValue
    private val tokenCache get() = ServiceClientCacheCTS::class.java.getDeclaredField("infrastructureCache").apply { isAccessible = true }.get(null) as ObservableCache<*>

    @Suppress("UNCHECKED_CAST")
    private val tokens get() = ObservableCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(tokenCache) as MutableMap<String, Observable<*>>

    private fun signedInToken() { tokens[tokenKey] = Observable.just(ServiceResult(UserTokenResponse("token-1"))) }

    private fun signedOut() { tokens.remove(tokenKey) }

    /**
     * DELETE on a series asks first; OK stops its series recording, and when the nPVR service refuses
     * (here it knows no such address), the series-stop error shows.
     */
    @Test
    fun stoppingASeriesThatFailsShowsTheSeriesStopError() {
        signedInToken()
        val model = model(hostPageLayers())
        val series = ExtendedSeriesRecordingItem(title = "Crime series", recordings = listOf(recording("1")), seriesGuid = "s1")
        launchOnMain { model.deleteAction(RecordingModels.RecordingItem<RecordingItem>(title = "Crime series", recordingTask = series), false) }
        assertTrue(waitFor("Text recording stop"))

        remote.press(KeyCodeConfig.OK_KEY, host)
        assertTrue(waitFor("Stop series recording error"))
    }

    /**
     * In the selection mode DELETE deletes the marked recordings once confirmed; when none could go
     * (nobody signed in), the notification says how many of them did, and the selection ends.
     */
    @Test
    fun deletingTheMarkedRecordingsTellsHowManyWent() {
        val model = model(hostPageLayers())
        val entries = listOf("1", "2").map { RecordingModels.RecordingItem<RecordingItem>(title = "Episode $it", recordingTask = recording(it)) }
        entries.forEach { it.deleted.value = true }
        model.itemsState.value = entries
        model.busy.value = true
        launchOnMain { model.deleteAction(entries[0], false) }
        assertTrue(waitFor("Delete dialog title"))

        remote.press(KeyCodeConfig.OK_KEY, host)
        // the progress notification stays its 2 s first: under load the result may take longer than one wait
        assertTrue(waitFor("Action partly failed message: 0 / 2") || waitFor("Action partly failed message: 0 / 2"))
        assertFalse(model.busy.value)
    }
}
