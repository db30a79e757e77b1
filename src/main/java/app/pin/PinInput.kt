package app.pin

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.badge.EditableTextState
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Element
import tv.theme.AppTheme

/** A PIN field's state: its digits, hint, error mark and masking. */
typealias PinFieldState = EditableTextState

/** The PIN fields. */
object PinInput

/** A PIN field [tag]: its digits (each a dot while masked), or its hint while empty; [onFocus] runs as it takes the focus. */
@Composable
fun PinInput.Field(modifier: Modifier = Modifier, tag: String, state: PinFieldState, readOnly: Boolean, onFocus: () -> Unit) =
    LayerScope.DEFAULT.Element(id = tag, disabled = readOnly, onFocusEnter = { onFocus() }) {
        val text = state.value.text
        StringText(
            text = if (text.isEmpty()) state.placeholder ?: "" else if (state.isMasked) "\u2022".repeat(text.length) else text,
            modifier = modifier,
            color = if (state.isError) AppTheme.colors.recordingIndicator else AppTheme.colors.text,
        )
    }
