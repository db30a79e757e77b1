/*
 * Renders the login dialog with a background, an info-page entry, title texts, username and
 * password inputs, a remember-me checkbox, cancel and login buttons, and an overlay placed using
 * two animated offsets. Typed text lives in a remembered LoginFieldsState, while login progress is
 * read from the view model's loginState and isLoading. Every user action leaves the screen as a
 * message on props.message: a dismiss, a validate-login event carrying the credentials and the
 * remember flag, or a clear-state event. Focusing either input runs a coroutine that slides its
 * own panel to offset 0 and parks the other one, then clears a failed verification.
 */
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
import androidx.compose.animation.core.FastOutSlowInEasing as DefaultEasing
import app.dialog.DialogProps
import app.dialog.DismissMessage
import app.input.PasswordInput
import app.input.TextInput
import app.lane.TVImage as AppImage
import app.lane.TextComposables.LocalTextStyle as LocalBaseTextStyle
import app.lane.TextComposables.StringText as AppText
import app.navigation.layer.LayerScope
import app.overlay.OverlayTileMarker as ClearState
import app.overlay.Screen
import app.overlay.TryLoginDialogEvent as UserValidateLogin
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.ui.toggle.LabeledCheckboxFromBoolean as LabeledCheckbox
import infopage.InfoPageWithDescription
import tv.theme.AppTheme
import de.meldalio.android.compose.infoarea.InfoPageContentType
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composes the whole screen on each recomposition and derives the error flags, the button state
 * and the one-time dismissal from the current props.model values.
 */
@Composable
fun Screen.TLoginInput(
    props : DialogProps<LoginViewModel>,
) {
    // Offset in px at which the keyboard panels are parked while hidden
    val hiddenOffset = with(LocalDensity.current) { (375.dp / 2).toPx() }
    // A 300 ms tween with no delay and FastOutSlowIn easing, remembered so both panels share one
    // spec object across recompositions.
    val animationSpec = remember { tween<Float>(300, 0, DefaultEasing) }
    val usernameLabel = stringResource(R.string.login_username_label)
    val passwordLabel = stringResource(R.string.login_password_label)
    // Remembered without keys, so the fields are seeded only once from the model's username and
    // password and the labels at first composition; later model or label changes do not re-seed
    // them.
    val fields = remember {
        LoginFieldsState(props.model.username, usernameLabel, props.model.password, passwordLabel)
    }
    val scope = rememberCoroutineScope()
    // Both offsets start at hiddenOffset, so both panels stay parked until a field gains focus;
    // for example 375.dp / 2 is 187.5 dp, which is 375 px at density 2.
    val usernameOffset = remember { Animatable(hiddenOffset) }
    val passwordOffset = remember { Animatable(hiddenOffset) }

    // The verificationHandled flag ensures the dismiss message is sent once, even though
    // composition can run many times while the state stays VERIFICATION_OKAY.
    if (props.model.loginState == LoginState.VERIFICATION_OKAY && !fields.verificationHandled) {
        props.message.onNext(DismissMessage("LoginVerificationOkay"))
        fields.verificationHandled = true
    }

    LayerScope.Container("TOverlayLogin") MainContainer@{
        Box(modifier = Modifier.fillMaxSize()) {
            val baseStyle = LocalBaseTextStyle.current
            // The error flags are rewritten on every composition from loginState, so any state
            // other than VERIFICATION_FAILED removes the error look; clearVerificationError
            // depends on this by moving the state away from failed.
            if (props.model.loginState == LoginState.VERIFICATION_FAILED) {
                fields.usernameField.isError = true
                fields.passwordField.isError = true
            } else {
                fields.usernameField.isError = false
                fields.passwordField.isError = false
            }

            AppImage(
                Modifier.fillMaxSize(),
                AppTheme.tvBackgrounds.A_Background_Login,
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )

            // Info entry in the top-end corner that opens on DialogLayer.Layer4 and shows the
            // login hint as its description.
            InfoPageWithDescription(
                Modifier.align(Alignment.TopEnd).padding(top = 68.dp / 2, end = 72.dp / 2),
                "moreInfo",
                stringResource(R.string.more_info),
                DialogLayer.Layer4,
                InfoPageContentType.SettingsInfoPage,
                title = stringResource(R.string.more_info_title),
                infoPageDescription = stringResource(R.string.login_hint),
            )

            // Sizes throughout are written as a value halved, for example 72.dp / 2 gives 36 dp of
            // start padding.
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

                LayerScope.Container(
                    "loginInputFields",
                ) {
                    Column(
                        Modifier.padding(72.dp / 2, 36.dp / 2, 72.dp / 2, 72.dp / 2),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Attached to the password field below, so the username field's Next IME
                        // action moves focus there.
                        val focusRequester = FocusRequester()
                        TextInput(
                            Modifier.width(602.dp / 2),
                            "loginUsername",
                            fields.usernameField,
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
                            fields.passwordField,
                            true,
                            onFocused = {
                                showPwdKeyboard(scope, usernameOffset, hiddenOffset, animationSpec, passwordOffset, props)
                            },
                            keyboardActions = KeyboardActions {
                                // Uses the same gate as the login button's disabled flag, so the
                                // keyboard action does nothing while a field is empty,
                                // verification is running or the model is loading.
                                if (!isLoginBlocked(fields, props)) {
                                    submitLogin(props, fields.usernameField.value.text, fields.passwordField.value.text)
                                }
                            },
                        )
                        Spacer(Modifier.height(36.dp / 2))
                        // Shows isRememberLogin, and any change also clears a failed verification
                        // so the error look goes away.
                        LabeledCheckbox(
                            Modifier.width(602.dp / 2),
                            "loginRemember",
                            label = stringResource(R.string.login_remember_me),
                            checked = props.model.isRememberLogin,
                            onCheckedChange = { checked ->
                                props.model.isRememberLogin = !checked
                                clearVerificationError(props)
                            },
                        )
                        Spacer(Modifier.height(36.dp / 2))
                        Row {
                            // Clears a failed verification before dismissing, with the button tag
                            // as the dismiss reason.
                            StyleCatalog.TaggedButton(
                                tag = "loginAbortBtn",
                                text = stringResource(R.string.cancel),
                                onClick = {
                                    clearVerificationError(props)
                                    props.message.onNext(DismissMessage("loginAbortBtn"))
                                },
                            )
                            Spacer(Modifier.width(24.dp / 2))
                            // The disabled flag is recomputed on every composition from the typed
                            // text and the model state.
                            StyleCatalog.TaggedButton(
                                tag = "loginLoginBtn",
                                text = stringResource(R.string.login_button),
                                disabled = isLoginBlocked(fields, props),
                                onClick = {
                                    submitLogin(props, fields.usernameField.value.text, fields.passwordField.value.text)
                                },
                            )
                        }
                    }
                }
            }

            AppText(
                stringResource(R.string.login_footer),
                Modifier.align(Alignment.BottomStart).padding(start = 72.dp / 2, bottom = 72.dp / 2),
                style = baseStyle.merge(AppTheme.typography.caption),
            )

            // Receives the container scope, both offsets, the fields and the shared spec, plus a
            // lambda so the blocked state is evaluated when the overlay asks for it instead of
            // being captured once.
            showLoginOverlay(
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

private fun submitLogin(props : DialogProps<LoginViewModel>, username: String, password: String) {
    // Clearing first means a retry after a failure leaves the failed state before the new
    // validation event is sent.
    clearVerificationError(props)
    // The typed text is stored in the model, and the event then reads the values back from the
    // model together with the remember flag.
    props.model.username = username
    props.model.password = password
    props.message.onNext(
        UserValidateLogin(
            props.model.username,
            props.model.password,
            props.model.isRememberLogin,
        )
    )
}


/**
 * Blocks when either field is empty or a login is in progress: username "a" with an empty password
 * is blocked, and both filled while VERIFYING or isLoading is also blocked.
 */
private fun isLoginBlocked(fields : LoginFieldsState, props : DialogProps<LoginViewModel>): Boolean {
    val usernameFilled = fields.usernameField.value.text.isNotEmpty()
    val pwdFilled = fields.passwordField.value.text.isNotEmpty()
    return !usernameFilled
        || !pwdFilled
        || props.model.loginState == LoginState.VERIFYING
        || props.model.isLoading
}


/**
 * Sends ClearState only while the state is VERIFICATION_FAILED and does nothing otherwise, so
 * callers may call it on any focus or click.
 */
private fun clearVerificationError(props : DialogProps<LoginViewModel>) {
    if (props.model.loginState == LoginState.VERIFICATION_FAILED)
        props.message.onNext(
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
    props: DialogProps<LoginViewModel>,
) {
    // The steps run one after another: the username panel reaches 0, then the password panel
    // returns to hidden, then the error is cleared. A newer animateTo on the same Animatable
    // cancels this coroutine, so its later steps are skipped.
    scope.launch {
        usernameOffset.animateTo(0f, animationSpec)
        passwordOffset.animateTo(hiddenOffset, animationSpec)
        clearVerificationError(props)
    }
}

/**
 * Mirror of showUsernameKeyboard: the username panel is parked first, then the password panel
 * slides to 0, and the error is cleared last.
 */
private fun showPwdKeyboard(
    scope: CoroutineScope,
    usernameOffset : Animatable<Float, AnimationVector1D>,
    hiddenOffset: Float,
    animationSpec : TweenSpec<Float>,
    passwordOffset : Animatable<Float, AnimationVector1D>,
    props : DialogProps<LoginViewModel>,
) {
    scope.launch {
        usernameOffset.animateTo(hiddenOffset, animationSpec)
        passwordOffset.animateTo(0f, animationSpec)
        clearVerificationError(props)
    }
}
