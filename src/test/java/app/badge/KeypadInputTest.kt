package app.badge

import androidx.activity.compose.ComposeHostView
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import de.meldalio.android.compose.keyeventmgr.KeyEventAction
import keyevent.VirtualKeyEvent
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

    @Test
    fun aTypedChannelNumberIsSubmittedOnTheMainThread() {
        var submittedOn: Thread? = null
        val visible = mutableStateOf(false)
        val digit = KeyEventWrapper(VirtualKeyEvent('7', KeyCodeConfig.SEVEN_KEY, KeyEventAction.Down))
        host = hostDefaultLayer(RemoteKeys()) {
            ChipFactory.NumberPad(
                id = "pad", config = ChannelNumberConfiguration(autoCloseInputTimeoutMs = 10, autoDelayCloseTimeoutMs = 10),
                keyEvent = digit, visible = visible.value, onVisibilityChanged = { visible.value = it },
                onChannelEntered = { submittedOn = Thread.currentThread() },
            )
        }
        idleUntil { submittedOn != null }
        assertEquals(Looper.getMainLooper().thread, submittedOn)
    }

    @Test
    fun deletingTheOnlyTypedDigitSubmitsNoChannel() {
        val entered = mutableListOf<Int>()
        val visible = mutableStateOf(true)
        val remote = RemoteKeys()
        val digit = KeyEventWrapper(VirtualKeyEvent('7', KeyCodeConfig.SEVEN_KEY, KeyEventAction.Down))
        host = hostDefaultLayer(remote) {
            ChipFactory.NumberPad(
                id = "pad", config = ChannelNumberConfiguration(autoCloseInputTimeoutMs = 3000, autoDelayCloseTimeoutMs = 10),
                keyEvent = digit, visible = visible.value, onVisibilityChanged = { visible.value = it },
                onChannelEntered = { entered += it },
            )
        }
        remote.press(KeyCodeConfig.DELETE_KEY, host)
        idleUntil { !visible.value }
        assertEquals(emptyList<Int>(), entered)
    }
}
