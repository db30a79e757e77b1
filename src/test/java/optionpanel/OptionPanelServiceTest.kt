package optionpanel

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
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import keyevent.KeyEventManager
import keyevent.LocalKeyEventManager
import keyevent.VirtualKeyEvent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

@RunWith(RobolectricTestRunner::class)
class OptionPanelServiceTest {
    /** No remote keys reach this screen. */
    private object NoKeys : KeyEventManager {
        override fun sendVirtualKey(key: KeyCodeConfig) {}
        override fun setSampleRate(sampleRate: (KeyCodeConfig) -> Duration): () -> Unit = {}
        override fun addListener(id: String, listener: (VirtualKeyEvent) -> Boolean): () -> Unit = {}
        override fun addChannel(channel: EventChannel<VirtualKeyEvent>): () -> Unit = {}
    }

    @Test
    fun theChosenItemEndsTheSessionWithItsResult() {
        var registry: FocusRegistry? = null
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides NoKeys) {
                LayerScope.RootContent {
                    registry = LocalRootComponent.current
                    LayerScope.renderLayer("optionPanelLayer", 2, { OptionPanelService(it) }) {}
                }
            }
        }
        ComposeHostView.of(activity)!!.renderPng()

        val page = OptionPanelRootPage<String>(id = "audio", title = "Audio", items = emptyList())
        val events = registry!!.findOptionPanel().show(OptionPanelModel(page)).test()
        val panel = registry!!.findOptionPanel() as OptionPanelService
        repeat(500) { if (panel.pendingActions.data == null) shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS) }
        // what the panel screen sends when OK is pressed on an item
        panel.pendingActions.data!!.props.message.onNext(OptionPanelMessageOK("ok", page))

        events.awaitDone(5, TimeUnit.SECONDS)
        events.assertValues(OptionPanelMessageStart(), OptionPanelMessageOK("ok", page), ResultEvent("ok"))
    }
}
