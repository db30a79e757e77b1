package app.navigation.layer

import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.events.EventChannel
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.keyeventmgr.KeyEventAction
import keyevent.KeyEventManager
import keyevent.LocalKeyEventManager
import keyevent.VirtualKeyEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.time.Duration

@RunWith(RobolectricTestRunner::class)
class NavigationLayerTest {
    /** The remote: every layer channel hangs below one root channel, as the key manager keeps them. */
    private class Remote : KeyEventManager {
        val root = EventChannel<VirtualKeyEvent>("remote")
        override fun sendVirtualKey(key: KeyCodeConfig) {
            root.send(VirtualKeyEvent(null, key, KeyEventAction.Down))
            root.send(VirtualKeyEvent(null, key, KeyEventAction.Up))
        }
        override fun setSampleRate(sampleRate: (KeyCodeConfig) -> Duration): () -> Unit = {}
        override fun addListener(id: String, listener: (VirtualKeyEvent) -> Boolean): () -> Unit = root.addAfterListener(id, listener)
        override fun addChannel(channel: EventChannel<VirtualKeyEvent>): () -> Unit = root.registerChannel(channel)
    }

    private val remote = Remote()
    private val received = mutableListOf<KeyCodeConfig>()

    private fun open() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides remote) {
                LayerScope.RootContent {
                    LayerScope.renderDefaultLayer {
                        LayerScope.Key(LayerScope.keypadKeyFilter) { received += it.virtualKey; true }
                    }
                }
            }
        }
        ComposeHostView.of(activity)!!.renderPng()
    }

    @Test
    fun dPadKeysReachTheKeyHandlersOfTheRootLayer() {
        open()
        remote.sendVirtualKey(KeyCodeConfig.DOWN_KEY)
        remote.sendVirtualKey(KeyCodeConfig.RIGHT_KEY)
        // OK is no D-pad direction: the keypad filter lets it pass by
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        assertEquals(listOf(KeyCodeConfig.DOWN_KEY, KeyCodeConfig.RIGHT_KEY), received)
    }
}
