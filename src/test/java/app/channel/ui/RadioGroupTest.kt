package app.channel.ui

import android.os.Looper
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Modifier
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RadioGroupTest {
    @Test
    fun theSelectedOptionHoldsTheFocusAndOkOnAnotherOptionSelectsIt() {
        val remote = RemoteKeys()
        val selected = CopyOnWriteArrayList<String>()
        val options = listOf("eco", "fast", "off").map { RadioOptionItem(it, it) }
        val host = hostDefaultLayer(remote) {
            RadioGroup(id = "powerMode", options = options, selectedIndex = 0, enabled = true, onSelected = { i, item -> selected += "$i:${item.id}" })
        }
        fun press(key: KeyCodeConfig) {
            remote.sendVirtualKey(key)
            // the focus moves and the click runs after its flash, on the main looper
            repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            host.renderPng()
        }

        // OK on the option that is already selected selects nothing
        press(KeyCodeConfig.OK_KEY)
        press(KeyCodeConfig.DOWN_KEY)
        press(KeyCodeConfig.OK_KEY)
        assertEquals(listOf("1:fast"), selected)
    }

    @Test
    fun downFromTheGroupAboveEntersAnEnabledGroup() {
        val remote = RemoteKeys()
        val selected = CopyOnWriteArrayList<String>()
        val options = listOf("eco", "fast").map { RadioOptionItem(it, it) }
        val host = hostDefaultLayer(remote) {
            LayerScope.Container(id = "page") {
                Column(containerModifier(Modifier)) {
                    RadioGroup(id = "first", options = options.take(1), selectedIndex = 0, enabled = true)
                    RadioGroup(id = "second", options = options, selectedIndex = 0, enabled = true, onSelected = { i, item -> selected += "$i:${item.id}" })
                }
            }
        }
        for (key in listOf(KeyCodeConfig.DOWN_KEY, KeyCodeConfig.DOWN_KEY, KeyCodeConfig.OK_KEY)) remote.press(key, host)
        idleUntil { selected.isNotEmpty() } // the click waits out its flash in real time, which load may stretch
        assertEquals(listOf("1:fast"), selected)
        host.scene.close()
    }
}
