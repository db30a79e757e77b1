package app.overlay

import androidx.activity.compose.ComposeHostView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dialog.DialogProps
import app.dialog.DialogResult
import app.list.ListSelection
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.press
import app.navigation.layer.hostDefaultLayer
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Element
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OverlayOptionListTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    private fun press(key: KeyCodeConfig) = remote.press(key, host)

    @Test
    fun downAndOkPickTheNextEntryOfTheList() {
        val model = OverlayOptionListModel(
            itemList = listOf("a", "b", "c", "d"),
            visibleItems = 3,
            selectedItem = ListSelection(0),
            itemHeight = 40.dp,
            listWidth = 200.dp,
            useWheel = false,
            itemRenderer = { modifier, item, id, onClick ->
                LayerScope.Element(id, onClick = onClick) {
                    Box(modifier.width(200.dp).height(40.dp).applyFocusModifier().modifyFocus())
                }
            },
        )
        val props = DialogProps(model)
        val picked = props.message.test()
        host = hostDefaultLayer(remote) { Screen.DEFAULT.Content(props) }
        press(KeyCodeConfig.DOWN_KEY)
        press(KeyCodeConfig.OK_KEY)
        assertEquals(listOf<DialogResult>(DialogMessageSelectedItemOK(item = "b", position = 1)), picked.values())
    }

    @Test
    fun theDualOptionOverlaySubmitsTheRowItsWheelStopsOn() {
        val model = SingleChoiceWheelModel(
            itemList = listOf(15, 30, 45, 60),
            selectedItem = 0,
            prefixText = "in",
            postfixText = "min",
            visibleItems = 3,
            itemHeight = 40.dp,
            listWidth = 200.dp,
            itemRenderer = { modifier, item, id, onSelect ->
                LayerScope.Element(id!!, onClick = onSelect) {
                    Box(modifier.width(200.dp).height(40.dp).applyFocusModifier().modifyFocus())
                }
            },
        )
        val props = DialogProps(model)
        val picked = props.message.test()
        host = hostDefaultLayer(remote) { Screen.DEFAULT.renderDualOptionOverlay(props) }
        press(KeyCodeConfig.DOWN_KEY)
        press(KeyCodeConfig.OK_KEY)
        assertEquals(listOf<DialogResult>(DialogMessageSelectedItemOK(item = 30, position = 1)), picked.values())
    }
}
