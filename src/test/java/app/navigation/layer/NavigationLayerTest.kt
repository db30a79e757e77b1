package app.navigation.layer

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationLayerTest {
    private val remote = RemoteKeys()
    private val received = mutableListOf<KeyCodeConfig>()

    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    private fun open(layerContent: @Composable () -> Unit) {
        host = hostDefaultLayer(remote, layerContent)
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
    fun theFocusLeavesAnAutofocusedElement() {
        val focused = mutableMapOf<String, Boolean>()
        val clicked = mutableListOf<String>()
        open {
            LayerScope.Container("row") {
                Row {
                    for (name in listOf("a", "b", "c")) {
                        LayerScope.Element(name, autofocus = name == "a", onClick = { clicked += name }) {
                            focused[name] = visibilityFlag.flag.value
                            Box(Modifier.size(40.dp).applyFocusModifier().modifyFocus())
                        }
                    }
                }
            }
        }
        remote.press(KeyCodeConfig.RIGHT_KEY, host)
        assertEquals(setOf("b"), focused.filterValues { it }.keys)
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { clicked.isNotEmpty() }
        assertEquals(listOf("b"), clicked)
        assertEquals(setOf("b"), focused.filterValues { it }.keys)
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

    @Test
    fun aContainerHearsTheFocusEnterAndLeaveItsTree() {
        val log = mutableListOf<String>()
        open {
            // a layer holds one container: the two lie in a page container
            LayerScope.Container("page") {
                Column {
                    for (name in listOf("top", "bottom")) {
                        LayerScope.Container(
                            name,
                            onFocusEnter = { log += "$name in" },
                            onFocusLeave = { log += "$name out" },
                        ) {
                            Box(Modifier.applyFocusModifier()) {
                                LayerScope.Element("e") { Box(Modifier.size(40.dp).applyFocusModifier().modifyFocus()) }
                            }
                        }
                    }
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        host.renderPng()
        remote.sendVirtualKey(KeyCodeConfig.DOWN_KEY)
        shadowOf(Looper.getMainLooper()).idle()
        host.renderPng()
        assertEquals(listOf("top in", "top out", "bottom in"), log)
    }
}
