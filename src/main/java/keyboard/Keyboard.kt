package keyboard

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.keyboard2.PanelKeyboard
import app.ui.button.KEYBUTTON_WIDTH
import app.ui.button.StyleCatalog
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts
import searchfield.SearchFieldState

/** The on-screen keyboard in the search page's call form (`Keyboard.Content`). */
object Keyboard

/**
 * The search keyboard [id] typing into [state] (the panel keyboard's search layout): [highlightedKey]
 * takes the focus to its key, [initialFocus] focuses it first; [onFocusChanged] and [onActiveChange]
 * hear the focus enter (true) and leave (false) it. It is nine keys wide (the search layout's spacers fill
 * the rest of a row to that width), so the search history beside it keeps the rest of the row.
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
    modifier = Modifier.width(StyleCatalog.DefaultHolder.KEYBUTTON_WIDTH * 9 + (-12).dp / 2 * 8),
    keyboardLayout = KeyboardLayouts.SEARCH,
    focusCharacter = highlightedKey,
    textFieldModel = state,
    autofocus = initialFocus,
    navigationOverrides = neighbors,
    onEnter = { onFocusChanged(true); onActiveChange(true) },
    onExit = { onFocusChanged(false); onActiveChange(false) },
)
