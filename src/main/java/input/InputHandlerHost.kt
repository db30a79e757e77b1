package input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.navigation.layer.Key
import app.navigation.layer.LayerScope
import searchfield.SearchFieldState

/**
 * The search input's handler: the field's [textState], the character last typed on the remote
 * ([pressedKey], which the on-screen keyboard highlights) and whether the keyboard is active.
 */
class InputHandler(val textState: SearchFieldState) {
    var pressedKey by mutableStateOf<Char?>(null)
    var isActive by mutableStateOf(false)
    val onActiveChange: (Boolean) -> Unit = { isActive = it }
}

/**
 * Hosts [content] with the handler of [inputState]: while the keyboard is active, a key that types a
 * character goes into the field.
 */
@Composable
fun InputHandlerHost(inputState: SearchFieldState, content: @Composable (InputHandler) -> Unit) {
    val handler = remember(inputState) { InputHandler(inputState) }
    LayerScope.Key { event ->
        val char = event.character
        if (handler.isActive && char != null && !char.isISOControl()) {
            inputState.insertChar(char)
            handler.pressedKey = char
            true
        } else false
    }
    content(handler)
}
