package de.meldalio.garbelor.androidtv

import app.compose.addRecordingWithDialog
import app.recordings.CacheRepository
import app.recordings.loadAllRecordings
import recording.findSeriesByGuid
import app.coroutines.launchOnMain
import app.dialog.DialogModel
import app.dialog.DialogFunc
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import app.dialog.DismissMessage
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.notification.NotificationEvent
import app.notification.NotificationRequest
import app.notification.NotificationService
import backend.SeriesRecordings
import compose.router.RecordingHistory
import de.meldalio.android.compose.services.dialog.DialogBackground
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsContentInformation
import de.meldalio.tv.vod.model.tvhs.BroadcastSeries
import de.meldalio.tv.vod.model.tvhs.EpisodeInformation
import io.reactivex.rxjava3.core.Observable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.ZonedDateTime

/** Adding a recording of an episode whose series the account already records (on other terms): the add goes on, it does not end silently. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class SeriesEpisodeRecordingStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        SeriesRecordings.of("account-anna").remove("series-1")
        ApplicationClientSam.logout(SystemMonitoringParameter())
        app?.close()
    }

    @Test
    fun `an episode of a series recorded already still gets an answer`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        SeriesRecordings.of("account-anna")["series-1"] = JsonObject(mapOf("seriesGuid" to JsonPrimitive("series-1"), "title" to JsonPrimitive("Hafenwache")))
        val app = AppSession.start().also { app = it }
        assertTrue(app.signIn())
        val notices = mutableListOf<NotificationRequest>()
        val notifications = object : NotificationService {
            override fun observe(model: NotificationRequest): Observable<NotificationEvent> = Observable.empty<NotificationEvent>().also { synchronized(notices) { notices += model } }
        }
        val dialogs = object : DialogServiceApi {
            override fun <T : DialogModel> show(dialog: DialogFunc<T>, model: T, background: DialogBackground, enableScaling: Boolean): Observable<DialogResult> =
                Observable.just(DismissMessage())
        }
        // an episode of the recorded series, on no channel of the account: the add ends with a notice
        val episode = BroadcastDetailsContentInformation(
            id = "episode-2", title = "Ebbe", end = ZonedDateTime.now().plusHours(1),
            episodeInformation = EpisodeInformation(BroadcastSeries(id = "series-1", guid = "series-1")),
        )
        // the add reads the recordings once: wait until they hold the series recording
        val loaded = CacheRepository.getInstance().loadAllRecordings(SystemMonitoringParameter()).filter { it.findSeriesByGuid("series-1") != null }.test()
        assertTrue((1..60).any { app.look("recordings"); loaded.values().isNotEmpty() })
        loaded.dispose()
        var done = false
        launchOnMain {
            addRecordingWithDialog(episode, context = app.activity, history = RecordingHistory(), dialogService = dialogs, notificationService = notifications,
                disposeComposable = Observable.never(), monitoringParams = SystemMonitoringParameter())
            done = true
        }
        assertTrue((1..60).any { app.look("add"); done })
        assertTrue("the add ended without a word", synchronized(notices) { notices.isNotEmpty() })
    }
}
