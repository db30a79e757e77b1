package app.channel.ui

import androidx.activity.compose.ComposeHostView
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckboxListTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    @Test
    fun okOnAllReportsOnlyTheEnabledBoxesThatDifferThenOkOnABoxReportsItsValue() {
        val remote = RemoteKeys()
        val reported = CopyOnWriteArrayList<String>()
        val items = listOf(
            CheckboxItem("a", "Sport", checked = true),
            CheckboxItem("b", "News"),
            CheckboxItem("c", "Kids", disabled = true),
        )
        host = hostDefaultLayer(remote) {
            optionListCheckbox(id = "boxes", options = items, allLabel = "All", onOptionChanged = { i, value, item ->
                reported += "$i:$value"
                item.setChecked(!value)
            })
        }
        fun press(key: KeyCodeConfig, reports: Int) {
            remote.sendVirtualKey(key)
            idleUntil { reported.size >= reports }
            // the boxes show their new state once the next frame is drawn
            host.renderPng()
        }

        // "All" is unchecked (News is not): OK reports News alone, with the value it had; Kids is disabled
        press(KeyCodeConfig.OK_KEY, 1)
        assertEquals(listOf("1:false"), reported)
        // every enabled box is checked now, so OK on "All" reports both
        press(KeyCodeConfig.OK_KEY, 3)
        assertEquals(listOf("1:false", "0:true", "1:true"), reported)
        press(KeyCodeConfig.DOWN_KEY, 3)
        press(KeyCodeConfig.DOWN_KEY, 3)
        press(KeyCodeConfig.OK_KEY, 4)
        assertEquals(listOf("1:false", "0:true", "1:true", "1:false"), reported)
    }
}
