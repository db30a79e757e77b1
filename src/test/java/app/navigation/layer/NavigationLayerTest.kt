package app.navigation.layer

import android.app.Activity
import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.events.EventChannel
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.keyeventmgr.KeyEventAction
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import keyevent.KeyEventManager
import keyevent.LocalKeyEventManager
import keyevent.VirtualKeyEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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

    private lateinit var host: ComposeHostView

    private fun open(layerContent: @Composable () -> Unit) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides remote) {
                LayerScope.RootContent {
                    LayerScope.renderDefaultLayer { layerContent() }
                }
            }
        }
        host = ComposeHostView.of(activity)!!
        host.renderPng()
    }

    @Test
    fun dPadKeysReachTheKeyHandlersOfTheRootLayer() {
        open { LayerScope.Key(LayerScope.keypadKeyFilter) { received += it.virtualKey; true } }
        remote.sendVirtualKey(KeyCodeConfig.DOWN_KEY)
        remote.sendVirtualKey(KeyCodeConfig.RIGHT_KEY)
        // OK is no D-pad direction: the keypad filter lets it pass by
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        assertEquals(listOf(KeyCodeConfig.DOWN_KEY, KeyCodeConfig.RIGHT_KEY), received)
    }

    @Test
    fun dPadKeysMoveTheFocusAcrossTheElementsOfALayer() {
        val focused = mutableMapOf<String, Boolean>()
        val clicked = mutableListOf<String>()
        open {
            LayerScope.Container("row") {
                Row {
                    for (name in listOf("a", "b", "c")) {
                        LayerScope.Element(name, onClick = { clicked += name }) {
                            focused[name] = visibilityFlag.flag.value
                            Box(Modifier.size(40.dp).applyFocusModifier().modifyFocus())
                        }
                    }
                }
            }
        }
        fun focusedName(): String {
            // the focus moves in actions the layer posts to the main looper
            shadowOf(Looper.getMainLooper()).idle()
            host.renderPng()
            return focused.filterValues { it }.keys.single()
        }

        assertEquals("a", focusedName())
        remote.sendVirtualKey(KeyCodeConfig.RIGHT_KEY)
        assertEquals("b", focusedName())
        remote.sendVirtualKey(KeyCodeConfig.RIGHT_KEY)
        assertEquals("c", focusedName())
        // nothing lies further right: the focus stays
        remote.sendVirtualKey(KeyCodeConfig.RIGHT_KEY)
        assertEquals("c", focusedName())
        remote.sendVirtualKey(KeyCodeConfig.LEFT_KEY)
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        assertEquals("b", focusedName())
        assertEquals(listOf("b"), clicked)
    }

    @Test
    fun aDisabledElementIsPassedOver() {
        val focused = mutableMapOf<String, Boolean>()
        open {
            LayerScope.Container("row") {
                Row {
                    for (name in listOf("a", "b", "c")) {
                        LayerScope.Element(name, disabled = name == "b") {
                            focused[name] = visibilityFlag.flag.value
                            Box(Modifier.size(40.dp).applyFocusModifier().modifyFocus())
                        }
                    }
                }
            }
        }
        remote.sendVirtualKey(KeyCodeConfig.RIGHT_KEY)
        shadowOf(Looper.getMainLooper()).idle()
        host.renderPng()
        assertEquals(setOf("c"), focused.filterValues { it }.keys)
    }
}
