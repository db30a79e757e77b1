package app.dialog

import android.app.Activity
import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.events.EventChannel
import app.navigation.layer.FocusRegistry
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.RootContent
import app.navigation.layer.renderLayer
import app.overlay.OverlayModel
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import keyevent.KeyEventManager
import keyevent.LocalKeyEventManager
import keyevent.VirtualKeyEvent
import layers.findController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

@RunWith(RobolectricTestRunner::class)
class DialogServiceTest {
    /** No remote keys reach this screen. */
    private object NoKeys : KeyEventManager {
        override fun sendVirtualKey(key: KeyCodeConfig) {}
        override fun setSampleRate(sampleRate: (KeyCodeConfig) -> Duration): () -> Unit = {}
        override fun addListener(id: String, listener: (VirtualKeyEvent) -> Boolean): () -> Unit = {}
        override fun addChannel(channel: EventChannel<VirtualKeyEvent>): () -> Unit = {}
    }

    @Test
    fun aDialogShownThroughItsLayerClosesWithTheMessageItsScreenSends() {
        var registry: FocusRegistry? = null
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides NoKeys) {
                LayerScope.RootContent {
                    registry = LocalRootComponent.current
                    LayerScope.renderLayer("dialogLayer", 3, { DialogService(it) }) {}
                }
            }
        }
        ComposeHostView.of(activity)!!.renderPng()

        val service = registry!!.findController("dialogLayer") as DialogService
        val events = service.show<OverlayModel>({}, OverlayModel("Recording", "Saved")).test()
        repeat(500) { if (service.entries.content == null) shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS) }
        // what the dialog's screen sends when its button is pressed
        service.entries.content!!.props.message.onNext(DialogMessage("ok"))

        events.awaitDone(5, TimeUnit.SECONDS)
        events.assertValues(StartMessage(), DialogMessage("ok"), DialogMessageKind.Closed("ok"))
    }
}
