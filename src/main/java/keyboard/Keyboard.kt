package keyboard

import androidx.compose.runtime.Composable
import app.keyboard2.PanelKeyboard
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts
import searchfield.SearchFieldState

/** The on-screen keyboard in the search page's call form (`Keyboard.Content`). */
object Keyboard

/**
 * The search keyboard [id] typing into [state] (the panel keyboard's search layout): [highlightedKey]
 * takes the focus to its key, [initialFocus] focuses it first; [onFocusChanged] and [onActiveChange]
 * hear the focus enter (true) and leave (false) it.
 */
@Composable
fun Keyboard.Content(
    id: String,
    highlightedKey: Char?,
    state: SearchFieldState,
    onFocusChanged: (Boolean) -> Unit,
    initialFocus: Boolean,
    neighbors: NavigationOverrides,
    onActiveChange: (Boolean) -> Unit,
) = PanelKeyboard(
    id = id,
    keyboardLayout = KeyboardLayouts.SEARCH,
    focusCharacter = highlightedKey,
    textFieldModel = state,
    autofocus = initialFocus,
    navigationOverrides = neighbors,
    onEnter = { onFocusChanged(true); onActiveChange(true) },
    onExit = { onFocusChanged(false); onActiveChange(false) },
)
