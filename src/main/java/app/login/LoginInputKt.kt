package app.login

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.basics.AppImage
import app.basics.AppText
import app.basics.LocalBaseTextStyle
import app.button.Action
import app.button.Buttons
import app.container.Containers
import app.container.ControlStyle
import app.container.ElementIds
import app.info.InfoButton
import app.input.PasswordInput
import app.input.TextInput
import app.motion.DefaultEasing
import app.overlay.ClearState
import app.overlay.OverlayScreen
import app.overlay.UserValidateLogin
import app.props.ClickEvent
import app.props.Props
import app.props.StateEvent
import app.selection.LabeledCheckbox
import tv.theme.AppTheme
import de.meldalio.android.compose.infoarea.InfoPageContentType
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun OverlayScreen.TLoginInput(
    props : Props<LoginInputState>,
) {
    // Offset in px at which the keyboard panels are parked while hidden
    val hiddenOffset = with(LocalDensity.current) { (375.dp / 2).toPx() }
    // 300 ms with no delay, remembered so that every panel animation shares one spec.
    val animationSpec = remember { tween<Float>(300, 0, DefaultEasing) }
    val usernameLabel = stringResource(R.string.login_username_label)
    val passwordLabel = stringResource(R.string.login_password_label)
    // With no keys, this is built once from the username, password and labels of the first
    // composition. Later changes to props.state or to the locale strings do not reach these
    // fields.
    val fields = remember {
        LoginFieldsState(props.state.username, usernameLabel, props.state.password, passwordLabel)
    }
    val scope = rememberCoroutineScope()
    // remember keeps only the first value, so both panels start parked at hiddenOffset. A later
    // density change moves the target that animateTo uses but not the starting point.
    val usernameOffset = remember { Animatable(hiddenOffset) }
    val passwordOffset = remember { Animatable(hiddenOffset) }

    // This runs during composition, so the flag keeps the event to one dispatch for as long as the
    // remembered fields live. The shown code never resets it, so a second VERIFICATION_OKAY in the
    // same composition is not reported.
    if (props.state.loginState == LoginState.VERIFICATION_OKAY && !fields.verificationHandled) {
        props.dispatcher.dispatch(StateEvent("LoginVerificationOkay"))
        fields.verificationHandled = true
    }

    Containers.Container("TOverlayLogin") MainContainer@{
        Box(modifier = containerModifier(Modifier.fillMaxSize())) {
            val baseStyle = LocalBaseTextStyle.current
            // The error flags are rebuilt from loginState on every recomposition. Once ClearState
            // leaves VERIFICATION_FAILED, both fields lose their error look.
            if (props.state.loginState == LoginState.VERIFICATION_FAILED) {
                fields.username.isError = true
                fields.password.isError = true
            } else {
                fields.username.isError = false
                fields.password.isError = false
            }

            AppImage(
                Modifier.fillMaxSize(),
                AppTheme.images.background,
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )

            // The callback parks both keyboard panels and clears any verification error.
            InfoButton(
                Modifier.align(Alignment.TopEnd).padding(top = 68.dp / 2, end = 72.dp / 2),
                "moreInfo",
                stringResource(R.string.more_info_title),
                DialogLayer.Layer4,
                InfoPageContentType.SettingsInfoPage,
                {
                    // Parking happens in sequence inside the coroutine, but clearVerificationError
                    // below runs at once, without waiting for it.
                    scope.launch {
                        usernameOffset.animateTo(hiddenOffset, animationSpec)
                        passwordOffset.animateTo(hiddenOffset, animationSpec)
                    }
                    clearVerificationError(props)
                },
                ids = ElementIds({ "loginInputFields" }, { null }, { null }, { "loginInputFields" }),
                actionLabel = stringResource(R.string.more_info_action),
                cancelLabel = stringResource(R.string.more_info_cancel),
            )

            // Every size here is halved, for example 72.dp / 2 = 36 dp and 602.dp / 2 = 301 dp.
            Column(
                Modifier.align(Alignment.TopStart)
                    .padding(start = 72.dp / 2, top = 69.dp / 2, end = 72.dp / 2)
            ) {
                AppText(
                    stringResource(R.string.login_title),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = baseStyle.merge(AppTheme.typography.title),
                )
                AppText(
                    stringResource(R.string.login_description),
                    Modifier.padding(top = 72.dp / 2).widthIn(max = 1368.dp / 2),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = baseStyle.merge(AppTheme.typography.body),
                )
                AppText(
                    stringResource(R.string.login_hint),
                    Modifier.padding(top = 36.dp / 2).widthIn(max = 1100.dp / 2),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )

                Containers.Container(
                    "loginInputFields",
                    focusGroup = true,
                    ids = ElementIds(hint = { "btn_hint_moreInfo" }, anchor = { null }),
                ) {
                    Column(
                        containerModifier(
                            Modifier.padding(72.dp / 2, 36.dp / 2, 72.dp / 2, 72.dp / 2)
                        ),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Without remember, this is a new requester on every recomposition. Within
                        // one composition, the same instance is attached to the password field and
                        // requested by the username field's Next action.
                        val focusRequester = FocusRequester()
                        TextInput(
                            Modifier.width(602.dp / 2),
                            "loginUsername",
                            fields.username,
                            true,
                            true,
                            onFocused = {
                                showUsernameKeyboard(scope, usernameOffset, animationSpec, passwordOffset, hiddenOffset, props)
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Email,
                                imeAction = ImeAction.Next,
                            ),
                            keyboardActions = KeyboardActions(onNext = { focusRequester.requestFocus() }),
                        )
                        Spacer(Modifier.height(24.dp / 2))
                        PasswordInput(
                            Modifier.width(602.dp / 2).focusRequester(focusRequester),
                            "loginPwd",
                            fields.password,
                            true,
                            onFocused = {
                                showPwdKeyboard(scope, usernameOffset, hiddenOffset, animationSpec, passwordOffset, props)
                            },
                            keyboardActions = KeyboardActions {
                                // The IME action obeys the same rule that disables the login
                                // button, so the keyboard cannot submit empty fields or submit
                                // while a check is running.
                                if (!isLoginBlocked(fields, props)) {
                                    submitLogin(props, fields.username.value.text, fields.password.value.text)
                                }
                            },
                        )
                        Spacer(Modifier.height(36.dp / 2))
                        LabeledCheckbox(
                            Modifier.width(602.dp / 2),
                            "loginRemember",
                            label = stringResource(R.string.login_remember_me),
                            checked = props.state.rememberMe,
                            style = ControlStyle(scale = 1.0),
                            onInfoClick = {
                                scope.launch {
                                    usernameOffset.animateTo(hiddenOffset, animationSpec)
                                    passwordOffset.animateTo(hiddenOffset, animationSpec)
                                }
                            },
                            onCheckedChange = { checked ->
                                props.state.rememberMe = !checked
                                clearVerificationError(props)
                            },
                        )
                        Spacer(Modifier.height(36.dp / 2))
                        Row {
                            Buttons.Action(
                                id = "loginAbortBtn",
                                text = stringResource(R.string.cancel),
                                onClick = {
                                    clearVerificationError(props)
                                    props.dispatcher.dispatch(ClickEvent("loginAbortBtn"))
                                },
                            )
                            Spacer(Modifier.width(24.dp / 2))
                            // Focus is released from the password field, given by its
                            // container::element path, before the values are read and submitted.
                            Buttons.Action(
                                id = "loginLoginBtn",
                                text = stringResource(R.string.login_button),
                                disabled = isLoginBlocked(fields, props),
                                onClick = {
                                    this@MainContainer.releaseFocus("loginInputFields::loginPwd")
                                    submitLogin(props, fields.username.value.text, fields.password.value.text)
                                },
                            )
                        }
                    }
                }
            }

            AppText(
                stringResource(R.string.login_footer),
                Modifier.align(Alignment.BottomStart).padding(start = 72.dp / 2, bottom = 72.dp / 2),
                style = baseStyle.merge(AppTheme.typography.footnote),
            )

            // The blocked check is passed as a lambda, so the keyboard evaluates it on each use
            // instead of capturing one value.
            LoginKeyboard(
                this@MainContainer,
                usernameOffset,
                passwordOffset,
                fields,
                hiddenOffset,
                animationSpec,
            ) { isLoginBlocked(fields, props) }
        }
    }
}


// Input State Handlers

private fun submitLogin(props : Props<LoginInputState>, username: String, password: String) {
    // The error is cleared first, so the failed state does not remain while the new check is
    // dispatched. The event reads its values back from the state just written, together with the
    // stored rememberMe.
    clearVerificationError(props)
    props.state.username = username
    props.state.password = password
    props.dispatcher.dispatch(
        UserValidateLogin(
            props.state.username,
            props.state.password,
            props.state.rememberMe,
        )
    )
}


/**
 * A field counts as filled as soon as it has any character, whitespace included. Login is also
 * blocked while verifying or loading, so a second request cannot be sent meanwhile.
 */
private fun isLoginBlocked(fields : LoginFieldsState, props : Props<LoginInputState>): Boolean {
    val usernameFilled = fields.username.value.text.isNotEmpty()
    val pwdFilled = fields.password.value.text.isNotEmpty()
    return !usernameFilled
        || !pwdFilled
        || props.state.loginState == LoginState.VERIFYING
        || props.state.isLoading
}


/**
 * This only dispatches ClearState from VERIFICATION_FAILED, so callers may call it in any state
 * without side effects.
 */
private fun clearVerificationError(props : Props<LoginInputState>) {
    if (props.state.loginState == LoginState.VERIFICATION_FAILED)
        props.dispatcher.dispatch(
            ClearState()
        )
}


// Animation Handlers

private fun showUsernameKeyboard(
    scope: CoroutineScope,
    usernameOffset : Animatable<Float, AnimationVector1D>,
    animationSpec: TweenSpec<Float>,
    passwordOffset : Animatable<Float, AnimationVector1D>,
    hiddenOffset: Float,
    props: Props<LoginInputState>,
) {
    // The two animations run one after the other, so the full switch takes up to 600 ms. If
    // another animateTo on either Animatable cancels this one, the coroutine ends early and
    // clearVerificationError is skipped.
    scope.launch {
        usernameOffset.animateTo(0f, animationSpec)
        passwordOffset.animateTo(hiddenOffset, animationSpec)
        clearVerificationError(props)
    }
}

/**
 * This mirrors showUsernameKeyboard: park the username panel first, then raise the password panel
 * to 0. The same cancellation rule applies.
 */
private fun showPwdKeyboard(
    scope: CoroutineScope,
    usernameOffset : Animatable<Float, AnimationVector1D>,
    hiddenOffset: Float,
    animationSpec : TweenSpec<Float>,
    passwordOffset : Animatable<Float, AnimationVector1D>,
    props : Props<LoginInputState>,
) {
    scope.launch {
        usernameOffset.animateTo(hiddenOffset, animationSpec)
        passwordOffset.animateTo(0f, animationSpec)
        clearVerificationError(props)
    }
}
