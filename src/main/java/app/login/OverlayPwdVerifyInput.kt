/*
 * A composable side panel asks for a password inside a navigation container. The panel is pinned
 * to the right edge of the enclosing box and shifted horizontally by the caller-owned
 * passwordPositionX. Typing goes into overlayField through a masked text field, and an on-screen
 * keyboard appears only while the offset is exactly zero. Cancel slides the panel to targetValue
 * and then focuses "primarySection" of mainContainerModelComponent. Confirm first copies
 * overlayField's value into mainTextField, then slides out, waits 50 ms and focuses the same
 * section. This composable only ever animates toward targetValue, so sliding the panel in must be
 * driven by the caller through the same Animatable.
 */
package app.login

import app.R
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.navigation.layer.NavigationOverrides
import app.keyboard.TextFieldKeyboard
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.keyboard2.PanelKeyboard
import app.lane.TextComposables.LocalTextStyle as LocalAppTextStyle
import app.lane.TextComposables.StringText
import app.badge.EditableTextState
import app.keyboard.CoreTextField
import androidx.compose.ui.text.input.PasswordVisualTransformation
import tv.theme.AppTheme
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.testing.TestTags
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

@Composable
fun BoxScope.OverlayPwdVerifyInput(
    mainContainerModelComponent: ContainerScope,
    passwordPositionX: Animatable<Float, AnimationVector1D>,
    targetValue: Float,
    animationSpec: AnimationSpec<Float>,
    overlayField: EditableTextState,
    mainTextField: EditableTextState,
) {
    // This scope is tied to the composition, so it is cancelled if the panel leaves composition,
    // and any slide-out still running in it stops.
    val coroutineScope = rememberCoroutineScope()
    // Each of the four override lambdas yields "", because every supplier returns null and the
    // elvis operator supplies the fallback.
    LayerScope.Container(
        id = "KeyboardPwdContainer",
        overrides = NavigationOverrides({ NullStringSupplierA() ?: "" }, { NullStringSupplierB() ?: "" }, { NullStringSupplierC() ?: "" }, { NullStringSupplierD() ?: "" }),
    ) {
        // side panel that slides horizontally with passwordPositionX
        Column(
            modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .width(750.dp / 2)
                    .offset(x = passwordPositionX.value.dp)
                    .fillMaxHeight()
                    .background(AppTheme.colors.surface)
                    .padding(start = 72.dp / 2, top = 69.dp / 2, end = 72.dp / 2, bottom = 72.dp / 2)
        ) {
            // Remembered across recompositions, starting as a space, and passed to
            // TextFieldKeyboard as its current character value.
            val pressedChar = remember { mutableStateOf(' ') }
            // The title is uppercased using the device's default locale, so its casing rules
            // follow the user's language setting.
            StringText(
                text = stringResource(R.string.overlay_password_title).uppercase(Locale.getDefault()),
                modifier = Modifier.padding(bottom = 36.dp),
                style = LocalAppTextStyle.current.merge(AppTheme.typography.title)
            )
            // The handler's textFieldModel feeds both the field and the keyboard, so keys and
            // field edit the same text. At 606.dp / 2 = 303dp, each fills the 375dp panel minus
            // 36dp of side padding on each side.
            TextFieldKeyboard(overlayField, pressedChar.value) { inputHandler ->
                CoreTextField(
                    value = inputHandler.textFieldModel.value,
                    modifier = Modifier.width(606.dp / 2),
                    onValueChange = inputHandler.textFieldModel.onValueChange,
                    visualTransformation = PasswordVisualTransformation(),
                )
                // Gives a 24dp gap between the field and the keyboard.
                Spacer(modifier = Modifier.height(48.dp / 2))
                // the keyboard is only shown once the panel has fully slid in
                if (passwordPositionX.value == 0F) {
                    // The check needs the offset to equal 0F exactly. A mid-animation value such
                    // as 12.5 keeps the keyboard out, and it disappears as soon as a slide-out
                    // moves the offset.
                    PanelKeyboard(
                        id = "overlayPwdKeyboard",
                        modifier = Modifier.width(606.dp / 2),
                        keyboardLayout = KeyboardLayouts.PASSWORD,
                        focusCharacter = inputHandler.focusedChar,
                        textFieldModel = inputHandler.textFieldModel,
                        autofocus = true,
                        onShiftChange = inputHandler.onCaseChanged,
                    )
                }
            }
            Row(modifier = Modifier.padding(top = 36.dp)) {
                // Cancel leaves both text states untouched, so whatever was typed stays in
                // overlayField.
                StyleCatalog.TaggedButton(
                    tag = "overlayPwdAbort",
                    text = stringResource(R.string.overlay_password_cancel),
                    icon = R.drawable.ic_cancel,
                    testTag = TestTags.OVERLAY_PASSWORD_CANCEL_BUTTON,
                    onClick = {
                        coroutineScope.launch {
                            // animateTo suspends until the slide finishes, so focus moves only
                            // after the panel is fully out.
                            passwordPositionX.animateTo(targetValue = targetValue, animationSpec = animationSpec)
                            mainContainerModelComponent.focus("primarySection")
                        }
                    }
                )
                Spacer(modifier = Modifier.width(24.dp / 2))
                // Confirm stays disabled while the overlay text is empty, so an empty password is
                // never copied.
                StyleCatalog.TaggedButton(
                    tag = "overlayPwdOk",
                    text = stringResource(R.string.overlay_password_confirm),
                    icon = R.drawable.ic_confirm,
                    disabled = overlayField.value.text.isEmpty(),
                    testTag = TestTags.OVERLAY_PASSWORD_CONFIRM_BUTTON,
                    onClick = {
                        coroutineScope.launch {
                            // copy the entered password into the main field before hiding the panel
                            mainTextField.onValueChange.invoke(overlayField.value)
                            // The copy happens before the slide, so mainTextField already holds
                            // the password when focus returns.
                            passwordPositionX.animateTo(targetValue = targetValue, animationSpec = animationSpec)
                            // Confirm adds a 50 ms pause after the slide-out, which cancel does
                            // not have, before moving focus.
                            delay(50L)
                            mainContainerModelComponent.focus("primarySection")
                        }
                    }
                )
            }
        }
    }
}
