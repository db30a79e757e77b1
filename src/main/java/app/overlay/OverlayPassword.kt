/*
 * Shows a password dialog with a title, a message, a password field, a hint and a verify button,
 * next to an on-screen keyboard that slides in when the field is clicked. The outer composable
 * owns the shared state (login state, button enablement, the field and error text states and the
 * keyboard offset) and passes it to the private form and to the keyboard. Submitting runs the
 * model's suspend verification callback in a coroutine. A failure clears the field and marks it as
 * an error, and a success publishes a dialog message through the props.
 */
package app.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dialog.DialogMessage
import app.dialog.DialogProps
import androidx.compose.animation.core.FastOutSlowInEasing as DefaultEasing
import app.login.OverlayPwdVerifyInput as OverlayKeyboard
import app.navigation.layer.LayerScope
import app.navigation.layer.requestFocus
import app.navigation.layer.NavigationOverrides
import app.resources.R
import app.badge.EditableTextState
import app.input.PasswordInput as textField
import app.ui.button.TaggedButton as DefaultButton
import app.ui.button.StyleCatalog
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.overlayBackground
import tv.theme.AppTheme
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import de.meldalio.android.testing.TestTags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Composable
private fun renderLoginForm(
    modifier: Modifier = Modifier,
    props : DialogProps<OverlayPasswordModel>,
    passwordFieldState : EditableTextState,
    loginState: MutableState<LoginState>,
    scope : CoroutineScope,
    animationSpec : AnimationSpec<Float>,
    keyboardOffset : Animatable<Float, AnimationVector1D>,
    enabled : Boolean,
    tags: TestTags? = null,
    onPasswordEntered : ((String) -> Unit)?
) {
    // Named "primarySection" so the outer container's onFocus can move focus here; each of the
    // four override lambdas returns an empty string.
    LayerScope.Container(
        "primarySection",
        overrides = NavigationOverrides({ "" }, { "" }, { "" }, { "" })
    ) {
        Box(modifier = containerModifier(modifier)) {
            Column {
                val title = props.model.title
                // falls back to the default title when none was passed
                val titleText : String = title ?: stringResource(R.string.overlay_password_title)
                StringText(
                    titleText,
                    maxLines = 1,
                    style = LocalTextStyle.current.merge(AppTheme.typography.title),
                    testTag = tags
                )
                StringText(
                    props.model.message,
                    Modifier.padding(top = 24.dp / 2, bottom = 48.dp / 2),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4
                )
                val focusManager = remember { FocusRequester() }
                // Field width is 602 / 2 = 301 dp. Clicking it first resets a failed attempt
                // (state back to NORMAL, text cleared, error and focus flags off) and then always
                // slides the keyboard to offset 0.
                textField(Modifier.width(602.dp / 2).focusRequester(focusManager), "loginPwd",
                    passwordFieldState, true,
                    onClick = {
                        if (loginState.value == LoginState.VERIFICATION_FAILED) {
                            loginState.value = LoginState.NORMAL
                            passwordFieldState.value = TextFieldValue()
                            passwordFieldState.focused = false
                            passwordFieldState.isError = false
                        }
                        movePwdKeyboard(scope, keyboardOffset, animationSpec)
                    },
                    keyboardActions = KeyboardActions {
                        // The keyboard action submits only in NORMAL state, so it does nothing
                        // while a failure is shown or after success; the verify button below has
                        // no such check.
                        if (loginState.value == LoginState.NORMAL) {
                            onPasswordEntered?.invoke(passwordFieldState.value.text)
                        }
                    }
                )
            }
            Column(Modifier.align(Alignment.BottomStart)) {
                StringText(
                    stringResource(R.string.overlay_password_hint),
                    Modifier.padding(bottom = 36.dp / 2),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4
                )
                // Disabled whenever the enabled flag is false, which onValueChange sets when the
                // text is blank.
                StyleCatalog.DefaultButton(
                    tag = "verify",
                    text = stringResource(R.string.overlay_password_verify),
                    disabled = !enabled,
                    onClick = {
                        onPasswordEntered?.invoke(passwordFieldState.value.text)
                    }
                )
            }
        }
    }
}

@Composable
fun Screen.T_Overlay_Password(
    props: DialogProps<OverlayPasswordModel>
) {
    val scope = rememberCoroutineScope()
    // Login state starts NORMAL and is shared with the form callbacks and the verification result
    // handling.
    val loginState = remember { mutableStateOf<LoginState>(LoginState.NORMAL) }
    val _protect = stringResource(R.string.overlay_password_label)
    val enabled = remember { mutableStateOf(true) }
    // Remembered once, so the label is the string resolved on the first composition.
    val passwordState = remember {
        EditableTextState().apply {
            dragging = true
            label = _protect
            // On every edit, a failed state reverts to NORMAL and drops focus, and the cursor is
            // moved to the end of the text (for "abc" the range is 3..3). The button is enabled
            // only for non-blank text, so "  " disables it.
            onValueChange = {
                if (loginState.value == LoginState.VERIFICATION_FAILED) {
                    focused = false
                    loginState.value = LoginState.NORMAL
                }
                value = TextFieldValue(it.text, TextRange(it.text.length))
                enabled.value = it.text.isNotBlank()
            }
        }
    }
    // Handed only to the keyboard and cleared after a failed verification.
    val errorState = remember {
        EditableTextState()
    }
    // When this container gains focus it forwards focus to the form's "primarySection".
    LayerScope.Container("T_Overlay_Password", onFocus = { it.requestFocus("primarySection") }) {
        // The hidden keyboard offset is 375 / 2 = 187.5 dp in pixels, for example 375 px at
        // density 2.0. The Animatable starts there and the field click animates it to 0.
        val offsetTarget = with(LocalDensity.current) {
            (375.dp / 2).toPx()
        }
        // animated offset handed to the keyboard and moved by movePwdKeyboard
        val keyboardOffset = remember { Animatable(offsetTarget) }
        // 300 ms tween with no delay, shared by the form's slide and the keyboard.
        val animationSpec = remember { tween<Float>(300, 0, DefaultEasing) }
        Box(modifier = containerModifier(Modifier.fillMaxSize())) {
            Column(Modifier.fillMaxSize().overlayBackground()) {
                // Form width is 921 / 2 = 460.5 dp at full height.
                renderLoginForm(
                    Modifier.width(921.dp / 2).fillMaxHeight(),
                    props,
                    passwordState,
                    loginState,
                    scope,
                    animationSpec,
                    keyboardOffset,
                    enabled.value,
                    TestTags.OVERLAY_PASSWORD_IDENTIFIER,
                    onPasswordEntered = { enteredPassword ->
                        scope.launch {
                            // If the model has no callback, submitting does nothing.
                            val verifyPassword: (suspend (String) -> Pair<LoginState, String>)? = props.model.verifyPasswordCallback
                            verifyPassword?.let {
                                // Suspends inside the launched coroutine, and only the first
                                // element of the returned pair decides the branch.
                                val ret = verifyPassword.invoke(enteredPassword)
                                when (ret.first) {
                                    // Marks the field as focused and in error and empties both the
                                    // password and error text.
                                    LoginState.VERIFICATION_FAILED -> {
                                        loginState.value = LoginState.VERIFICATION_FAILED
                                        passwordState.focused = true
                                        passwordState.isError = true
                                        passwordState.value = TextFieldValue()
                                        errorState.value = TextFieldValue()
                                    }

                                    // Records success, stores the correct-password drawable id on
                                    // the field state and publishes a "password correct" message
                                    // to the dialog.
                                    LoginState.VERIFICATION_OKAY -> {
                                        loginState.value = LoginState.VERIFICATION_OKAY
                                        passwordState.minLength = R.drawable.ic_password_correct
                                        props.message.onNext(DialogMessage("password correct"))
                                    }

                                    else -> Unit
                                }
                            }
                        }
                    }
                )
            }
            // The keyboard gets the same offset, rest target and spec, so it moves in step with
            // the field click's animation.
            OverlayKeyboard(this@Container, keyboardOffset, offsetTarget, animationSpec, errorState, passwordState)
        }
    }
}

/**
 * Animates the offset to verticalOffset, 0 by default, in a new coroutine. A new animateTo on the
 * same Animatable cancels one already running. The returned Job lets a caller cancel it.
 */
private fun movePwdKeyboard(
    scope: CoroutineScope,
    offset: Animatable<Float, AnimationVector1D>,
    animationSpec: AnimationSpec<Float>,
    verticalOffset : Float = 0f
): Job {
    return scope.launch {
        offset.animateTo(verticalOffset, animationSpec)
    }
}
