/*
 * Renders a search keyboard by passing its arguments on to PanelKeyboard with the SEARCH layout
 * and a fixed width. No state is kept here, so the text, focus and enabled state all come from the
 * caller's textFieldModel and flags.
 */
package app.keyboard2

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.badge.EditableTextState
import app.navigation.layer.FocusNavigator
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts

/**
 * Callable only with a KeyboardSetHolder receiver. When a caller omits enabled and focused, false
 * is passed for both.
 */
@Composable
fun KeyboardSetHolder.SearchField(
    modifier: Modifier = Modifier,
    id: String,
    character: Char?,
    textFieldModel: EditableTextState,
    onKeyClick: ((KeyboardKey) -> Unit)? = null,
    enabled: Boolean = false,
    focused: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,
    onFocusNext: ((FocusNavigator) -> Unit)? = null,
    onFocusPrevious: ((FocusNavigator) -> Unit)? = null,
    onSearch: ((FocusNavigator) -> Unit)? = null,
    onFocusChange: ((Boolean) -> Unit)? = null,
) {
    // The caller's modifier comes first, and a fixed width of 552.dp / 2 = 276.dp is added to its
    // chain.
    val keyboardModifier = modifier
        .width((552.dp / 2))

    // No custom key event handler is offered, so callers reach key presses only through
    // onKeyClick.
    PanelKeyboard(
        modifier = keyboardModifier,
        id = id,
        keyboardLayouts = KeyboardLayouts.SEARCH,
        character = character,
        textFieldModel = textFieldModel,
        onKeyClick = onKeyClick,
        customKeyEventHandler = null,
        enabled = enabled,
        focused = focused,
        refPoints = refPoints,
        navigationOverrides = navigationOverrides,
        onFocusNext = onFocusNext,
        onFocusPrevious = onFocusPrevious,
        onSearch = onSearch,
        onFocusChange = onFocusChange,
    )
}

/** The search field (its input line is `SearchField.Input`, package searchfield). */
object SearchField
