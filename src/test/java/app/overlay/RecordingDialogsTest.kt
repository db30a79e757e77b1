package app.overlay

import android.app.Activity
import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import app.dialog.DialogService
import app.dialog.showDialog
import app.navigation.layer.LayerScope
import app.navigation.layer.RootContent
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.renderLayer
import de.meldalio.android.compose.services.dialog.DialogLayer
import keyevent.LocalKeyEventManager
import org.robolectric.Robolectric
import app.channel.ui.RadioOptionItem
import app.dialog.ConfirmMessage
import app.dialog.DialogProps
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.storage.AndroidStorage
import androidx.compose.runtime.CompositionLocalProvider
import de.meldalio.garbelor.androidtv.AppSession
import app.navigation.layer.idleUntil
import app.navigation.layer.textsWhen
import de.meldalio.android.compose.ui.templates.overlay.SeriesTimeMode
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import java.time.Duration
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.storage

@RunWith(RobolectricTestRunner::class)
class RecordingDialogsTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The app's storage, and the settings of a single recording of a broadcast that starts in an hour. */
    private fun recordingSettings(): Pair<AndroidStorage, RecordingSettingsModel> {
        val context = RuntimeEnvironment.getApplication()
        app.datetime.initialize(context)
        return AndroidStorage.create(context) to RecordingSettingsModel(
            "Record", "Tatort", startTime = ZonedDateTime.now().plusHours(1), endTime = ZonedDateTime.now().plusHours(2),
            isSeriesRecording = false, context = context,
        )
    }

    @Test
    fun theDeleteOptionsDialogConfirmsWithTheChosenOption() {
        val remote = RemoteKeys()
        val model = OverlayRecordingConfirmationModel(
            "Delete",
            confirmationOptions = listOf(RadioOptionItem("single", "This episode"), RadioOptionItem("all", "All episodes")),
        )
        val props = DialogProps(model)
        val sent = props.message.test()
        val host = hostDefaultLayer(remote) { Screen.DEFAULT.showRecordingConfirmation(props) }

        idle()
        // the options have the focus: pick the second, then OK on the right
        remote.sendVirtualKey(KeyCodeConfig.DOWN_KEY)
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        idle()
        remote.sendVirtualKey(KeyCodeConfig.RIGHT_KEY)
        idle()
        host.renderPng()
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)

        idleUntil { sent.values().isNotEmpty() }
        sent.assertValue(DialogMessageConfirmationOption("ok", "all"))
        host.scene.close()
    }

    @Test
    fun aSingleRecordingStartsNoEarlierThanNowWhateverBufferWasSaved() {
        val context = RuntimeEnvironment.getApplication()
        // the broadcast starts in 3 minutes; the saved pre-buffer of 10 minutes cannot be had
        val model = RecordingSettingsModel(
            "Record", "Tatort", startTime = ZonedDateTime.now().plusMinutes(3).plusSeconds(30),
            preBufferSelectedMinutes = Duration.ofMinutes(10), recordSeriesMode = SeriesTimeMode.NoSeriesRecording,
            isSeriesRecording = false, context = context,
        )

        assertEquals(listOf("0", "1", "2", "3"), model.getAvailablePreBufferItems().map { it.text })
        assertTrue(model.getSelectedPreBuffer()!! <= Duration.ofMinutes(3).plusSeconds(30))
    }

    // the settings dialog's metadata line holds the broadcast's date, time and description, not its image address
    @Test
    @Config(qualifiers = AppSession.TV)
    fun theRecordingSettingsShowNoImageAddress() {
        val (store, recording) = recordingSettings()
        val model = RecordingSettingsModel(
            "Record", "Tatort", startTime = recording.startTime, endTime = recording.endTime, description = "Krimi",
            imageUrl = "https://img.local/tatort.jpg", isSeriesRecording = false, context = recording.context,
        )
        val host = hostDefaultLayer(RemoteKeys()) { CompositionLocalProvider(storage provides store) { Screen.DEFAULT.RecordingSettingsDialog(DialogProps(model)) } }

        val shown = host.textsWhen { texts -> texts.any { "Krimi" in it } }
        assertTrue("the description is not shown: $shown", shown.any { "Krimi" in it })
        assertTrue("the image address is shown: $shown", shown.none { "img.local" in it })
        host.scene.close()
    }

    // the dialog is laid out for a television: on the default phone display its row overflows
    @Test
    @Config(qualifiers = AppSession.TV)
    fun rightFromTheSettingsReachesRecord() {
        val (store, model) = recordingSettings()
        val remote = RemoteKeys()
        val props = DialogProps(model)
        val sent = props.message.test()
        val host = hostDefaultLayer(remote) { CompositionLocalProvider(storage provides store) { Screen.DEFAULT.AddRecordingDialog(props) } }
        repeat(5) { idle(); host.renderPng() }

        // the focus starts on the pre-buffer field: RIGHT goes to the post-buffer, the delete mode, then Record
        repeat(3) {
            remote.sendVirtualKey(KeyCodeConfig.RIGHT_KEY)
            idle()
            host.renderPng()
        }
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)

        idleUntil { sent.values().isNotEmpty() }
        sent.assertValue(ConfirmMessage("ok"))
    }

    // the delete mode's wheel lists its options as selection rows: the focused row shows its hint
    @Test
    @Config(qualifiers = AppSession.TV)
    fun theDeleteModeWheelShowsTheFocusedOptionsHint() {
        val (store, model) = recordingSettings()
        val remote = RemoteKeys()
        // the dialog over the default layer, the wheel's dialog layer (Layer4) above it
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(storage provides store, LocalKeyEventManager provides remote) {
                LayerScope.RootContent {
                    LayerScope.renderDefaultLayer { Screen.DEFAULT.AddRecordingDialog(DialogProps(model)) }
                    LayerScope.renderLayer(DialogLayer.Layer4.id, 100, { DialogService(it) }) { showDialog(entries) }
                }
            }
        }
        val host = ComposeHostView.of(activity)!!
        repeat(5) { idle(); host.renderPng() }

        // RIGHT twice: the post-buffer, then the delete mode; OK opens its wheel
        repeat(2) {
            remote.sendVirtualKey(KeyCodeConfig.RIGHT_KEY)
            idle()
            host.renderPng()
        }
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        val hints = listOf("Delete mode manual only hint", "Delete mode when disk full hint")
        val shown = host.textsWhen { texts -> texts.any { it in hints } }
        assertTrue("no option hint shown; the screen shows $shown", shown.any { it in hints })
        host.scene.close()
    }

    // the warning is suppressed in the settings: the dialog confirms at once, and only once however often it redraws
    @Test
    @Config(qualifiers = AppSession.TV)
    fun aSuppressedWarningConfirmsOnce() {
        val context = RuntimeEnvironment.getApplication()
        app.datetime.initialize(context)
        val store = AndroidStorage.create(context)
        store.setBasicTariffSettings { it.copy(suppressConfirmationAddRecordingDialog = true) }
        val props = DialogProps(RecordingSettingsModel("Record", "Tatort", isSeriesRecording = false, context = context, isFavorite = true))
        val sent = props.message.test()
        val host = hostDefaultLayer(RemoteKeys()) { CompositionLocalProvider(storage provides store) { Screen.DEFAULT.AddRecordingDialog(props) } }
        idleUntil { sent.values().isNotEmpty() }
        repeat(5) { idle(); host.renderPng() }

        sent.assertValue(ConfirmMessage("ok"))
        host.scene.close()
    }
}
