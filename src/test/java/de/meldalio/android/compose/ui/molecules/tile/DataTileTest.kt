package de.meldalio.android.compose.ui.molecules.tile

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Modifier
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataTileTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView
    private val events = java.util.Collections.synchronizedList(mutableListOf<String>())

    private fun tile(name: String, disabled: Boolean = false) = Tiles.SquaredTile<Unit>(
        text = name, contentDescription = name, disabled = disabled,
        onFocusIn = { events += "focus $name" }, onClick = { events += "click $name" },
    )

    @After
    fun close() = host.scene.close()

    @Test
    fun theFocusMovesAlongTheTilesAndOkClicksTheFocusedOne() {
        host = hostDefaultLayer(remote) {
            LayerScope.Container("tiles") {
                Row(Modifier.applyFocusModifier()) {
                    for ((name, off) in listOf("a" to false, "b" to true, "c" to false)) {
                        Tiles.DataTile(id = name, dataItem = tile(name, off))
                    }
                }
            }
        }
        fun press(key: KeyCodeConfig) {
            remote.sendVirtualKey(key)
            shadowOf(Looper.getMainLooper()).idle()
            host.renderPng()
        }
        press(KeyCodeConfig.RIGHT_KEY)
        press(KeyCodeConfig.OK_KEY)
        // the click follows the tile's 40 ms flash (the composition's coroutines delay in real time)
        idleUntil { "click c" in events }
        // the disabled tile is passed over
        assertEquals(listOf("focus a", "focus c", "click c"), events)
    }
}
