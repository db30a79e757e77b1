package app.keyboard

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.R
import app.badge.EditableTextState
import app.keyboard2.PanelKeyboard
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.navigation.layer.NavigationOverrides
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts
import kotlinx.coroutines.launch
import tv.theme.AppTheme

/**
 * The password overlay's keyboard panel at the right edge of the box (as the login overlay's
 * password panel): it is on screen while [offset] is 0f and parked at [hiddenOffset] otherwise.
 * Typing edits [keyboardState]; OK copies it into [fieldState], Abort leaves the field as it was,
 * and both slide the panel out and put the focus back on the form's password field.
 */
@Composable
fun BoxScope.OverlayKeyboard(
    container: ContainerScope,
    offset: Animatable<Float, AnimationVector1D>,
    hiddenOffset: Float,
    animationSpec: AnimationSpec<Float>,
    keyboardState: EditableTextState,
    fieldState: EditableTextState,
) {
    val scope = rememberCoroutineScope()
    val close = { commit: Boolean ->
        scope.launch {
            if (commit) fieldState.value = keyboardState.value
            offset.animateTo(hiddenOffset, animationSpec)
            container.focus("primarySection::loginPwd")
        }
    }
    LayerScope.Container(id = "KeyboardPwdContainer", overrides = NavigationOverrides({ "" }, { "" }, { "" }, { "" })) {
        Column(
            Modifier.align(Alignment.CenterEnd).width(750.dp / 2).offset(x = offset.value.dp).fillMaxHeight()
                .background(AppTheme.colors.surface).padding(72.dp / 2)
        ) {
            StringText(
                stringResource(R.string.overlay_password_title),
                Modifier.padding(bottom = 72.dp / 2),
                style = LocalTextStyle.current.merge(AppTheme.typography.headline)
            )
            TextFieldKeyboard(keyboardState) { inputHandler ->
                CoreTextField(inputHandler.textFieldModel.value, Modifier.width(606.dp / 2), inputHandler.textFieldModel.onValueChange, visualTransformation = PasswordVisualTransformation())
                Spacer(Modifier.size(48.dp / 2))
                if (offset.value == 0f) {
                    PanelKeyboard(
                        "overlayPwdKeyboard",
                        Modifier.width(606.dp / 2),
                        KeyboardLayouts.PASSWORD,
                        inputHandler.focusedChar,
                        inputHandler.textFieldModel,
                        autofocus = true,
                        onShiftChange = inputHandler.onCaseChanged
                    )
                }
            }
            Row(Modifier.padding(top = 72.dp / 2)) {
                StyleCatalog.TaggedButton(tag = "overlayPwdAbort", text = stringResource(R.string.overlay_abort), icon = R.drawable.ic_overlay_abort, onClick = { close(false) })
                Spacer(Modifier.width(24.dp / 2))
                StyleCatalog.TaggedButton(
                    tag = "overlayPwdOk", text = stringResource(R.string.overlay_ok), icon = R.drawable.ic_overlay_ok,
                    disabled = keyboardState.value.text.isEmpty(), onClick = { close(true) }
                )
            }
        }
    }
}
