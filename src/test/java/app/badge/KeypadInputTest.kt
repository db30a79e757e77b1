package app.badge

import androidx.activity.compose.ComposeHostView
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeypadInputTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    @Test
    fun theRemoteMovesTheCursorAndDeletesBeforeItButNotPastTheStart() {
        val model = EditableTextState(TextFieldValue("abc", TextRange(3)))
        val remote = RemoteKeys()
        host = hostDefaultLayer(remote) { ChipFactory.ItemView(id = "pin", model = model, isSelected = true) }

        remote.press(KeyCodeConfig.LEFT_KEY, host)
        idleUntil { model.value.selection.start == 2 }
        remote.press(KeyCodeConfig.DELETE_KEY, host)
        idleUntil { model.value.text == "ac" }
        assertEquals(TextFieldValue("ac", TextRange(1)), model.value)

        remote.press(KeyCodeConfig.LEFT_KEY, host)
        remote.press(KeyCodeConfig.DELETE_KEY, host)
        remote.press(KeyCodeConfig.LEFT_KEY, host)
        assertEquals(TextFieldValue("ac", TextRange(0)), model.value)
    }
}
