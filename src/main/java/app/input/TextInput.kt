package app.input

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.badge.EditableTextState
import app.keyboard.CoreTextField
import app.lane.TextComposables.LocalTextStyle
import app.navigation.layer.LayerScope
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.compose.navigation.Element
import tv.theme.AppTheme

/**
 * A focusable input line: shows the text of [state] (its label while empty) and calls [onFocused]
 * when focus enters it, or [onClick] on OK, where the caller opens its keyboard. The frame is red
 * while [state] is in error, white while focused.
 */
@Composable
fun TextInput(
    modifier: Modifier = Modifier,
    id: String,
    state: EditableTextState,
    enabled: Boolean = true,
    autofocus: Boolean = false,
    onFocused: () -> Unit = {},
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    keyboardActions: KeyboardActions = KeyboardActions(),
    visualTransformation: VisualTransformation = VisualTransformation.None,
    navigation: NavigationOverrides? = null,
    onFocusLost: () -> Unit = {},
    onClick: (() -> Unit)? = null,
) {
    LayerScope.Element(id = id, autofocus = autofocus, disabled = !enabled, overrides = navigation, onFocusEnter = { onFocused() }, onFocusExit = { onFocusLost() }, onClick = onClick) {
        val frame = when {
            state.isError -> AppTheme.colors.red
            visibilityFlag.flag.value -> AppTheme.colors.safeWhite
            else -> AppTheme.colors.grey3
        }
        Box(modifier.border(2.dp / 2, frame, AppTheme.shapes.button).padding(24.dp / 2)) {
            CoreTextField(
                value = state.value,
                modifier = Modifier,
                onValueChange = state.onValueChange,
                style = LocalTextStyle.current,
                keyboardType = keyboardOptions.keyboardType,
                imeAction = keyboardOptions.imeAction,
                placeholder = state.label,
                onImeActionPerformed = { action -> keyboardActions.perform(action) },
                visualTransformation = visualTransformation,
                readOnly = !visibilityFlag.flag.value,
            )
        }
    }
}

/** A [TextInput] that masks its text and finishes with the Done action; [onClick] takes OK on it (the password overlay opens its keyboard there). */
@Composable
fun PasswordInput(
    modifier: Modifier = Modifier,
    id: String,
    state: EditableTextState,
    enabled: Boolean = true,
    onFocused: () -> Unit = {},
    keyboardActions: KeyboardActions = KeyboardActions(),
    onClick: (() -> Unit)? = null,
) = TextInput(
    modifier, id, state, enabled, false, onFocused,
    KeyboardOptions(imeAction = ImeAction.Done), keyboardActions, PasswordVisualTransformation(), onClick = onClick
)

private fun KeyboardActions.perform(action: ImeAction) {
    val scope = object : KeyboardActionScope {
        override fun defaultKeyboardAction(imeAction: ImeAction) {}
    }
    when (action) {
        ImeAction.Next -> onNext?.invoke(scope)
        ImeAction.Done -> onDone?.invoke(scope)
        ImeAction.Go -> onGo?.invoke(scope)
        ImeAction.Search -> onSearch?.invoke(scope)
        ImeAction.Send -> onSend?.invoke(scope)
        ImeAction.Previous -> onPrevious?.invoke(scope)
        else -> {}
    }
}
