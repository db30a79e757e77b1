package app.channel.ui

import android.os.Looper
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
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
}
