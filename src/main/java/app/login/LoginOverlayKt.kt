/*
 * Draws two login panels, one for the username and one for the password, each with a title, a text
 * field, an on-screen keyboard and Abort/OK buttons, both anchored to the right edge of the
 * enclosing Box. Which panel is in view depends only on the two Animatable X offsets from the
 * caller: at 0f a panel sits at its aligned spot, and it is animated to positionOffset when
 * dismissed. Confirming the username copies it into state, focuses the password input, slides the
 * username panel away and then the password panel in. Confirming the password copies it, slides
 * that panel away and moves focus to a target in mainContainerModelComponent.
 */
package app.login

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.button.StyleCatalog as ActionButton
import app.ui.button.TaggedButton
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts
import app.keyboard.TextFieldKeyboard
import app.keyboard2.PanelKeyboard
import app.keyboard.CoreTextField
import androidx.compose.ui.text.input.PasswordVisualTransformation
import kotlinx.coroutines.launch
import app.lane.TextComposables.LocalTextStyle as LocalStringTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme
import java.util.Locale

@Composable
fun BoxScope.showLoginOverlay(
    mainContainerModelComponent: ContainerScope,
    usernamePositionX: Animatable<Float, AnimationVector1D>,
    passwordPositionX: Animatable<Float, AnimationVector1D>,
    state: LoginFieldsState,
    positionOffset: Float,
    animationSpec: AnimationSpec<Float>,
    isLoginButtonDisabled: () -> Boolean
) {
    // The click handlers need this scope because animateTo suspends; the scope is tied to this
    // composition, so running animations are cancelled if the overlay leaves it.
    val coroutineScope = rememberCoroutineScope()

    val emailInvalidPatternString = ".@.+\\..."
    val emailInvalidPattern = emailInvalidPatternString.toRegex()
    val prefixInvalidPattern = "@.*@".toRegex()
    LayerScope.Container(
        id = "KeyboardUserContainer",
        overrides = NavigationOverrides(
            left = { "" },
            right = { "" },
            up = { "" },
            down = { "" }
        )
    ) {
        // Halving the design values gives a 375 dp wide panel with 36 dp side padding; the offset
        // moves it by usernamePositionX dp from its right-aligned spot.
        Column(
            modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .width(750.dp / 2)
                    .offset(x = usernamePositionX.value.dp)
                    .fillMaxHeight()
                    .background(AppTheme.colors.surface)
                    .padding(start = 72.dp / 2, top = 69.dp / 2, end = 72.dp / 2, bottom = 72.dp / 2)
        ) {
            // Uppercased with the device's default locale, so casing follows the current language
            // rules.
            StringText(
                stringResource(R.string.overlay_username_title).uppercase(Locale.getDefault()),
                modifier = Modifier.padding(bottom = 72.dp / 2),
                style = LocalStringTextStyle.current.merge(AppTheme.typography.headline)
            )
            // The text field and the panel keyboard are both given the same
            // inputHandler.textFieldModel, which ties the keys typed on the keyboard to the text
            // the field shows.
            TextFieldKeyboard(
                state.usernameState,
                state.usernameMaskChar
            ) { inputHandler ->
                CoreTextField(inputHandler.textFieldModel.value, Modifier.width(606.dp / 2), inputHandler.textFieldModel.onValueChange, placeholder = inputHandler.textFieldModel.label)
                Spacer(modifier = Modifier.height(48.dp / 2))
                // The keyboard is composed only while the panel sits exactly at 0f, which holds
                // once an animateTo(0f) has finished. During any slide it is removed, and
                // autofocus is set when it comes back.
                if (usernamePositionX.value == 0f) {
                    // The EMAIL layout receives the domain suggestion strings as its globalActions
                    // list.
                    PanelKeyboard(
                        "overlayUserKeyboard",
                        Modifier.width(606.dp / 2),
                        KeyboardLayouts.EMAIL,
                        inputHandler.focusedChar,
                        inputHandler.textFieldModel,
                        globalActions = stringArrayResource(R.array.email_domain_suggestions).toList(),
                        autofocus = true,
                        onShiftChange = inputHandler.onCaseChanged
                    )
                }
            }
            Row(modifier = Modifier.padding(top = 72.dp / 2)) {
                ActionButton.TaggedButton(
                    tag = "overlayUserAbort",
                    text = stringResource(R.string.overlay_abort),
                    icon = R.drawable.ic_overlay_abort,
                    onClick = {
                        coroutineScope.launch {
                            // Abort leaves usernameField unchanged. It waits for the slide-out to
                            // finish, then focuses the username input in the main container.
                            usernamePositionX.animateTo(positionOffset, animationSpec)
                            mainContainerModelComponent.focus("loginInputFields::loginUsername")
                        }
                    }
                )
                Spacer(modifier = Modifier.width(24.dp / 2))
                val userOkLabel = stringResource(R.string.overlay_ok)
                val userText: CharSequence = state.usernameState.value.text
                // Disabled while empty, or when an e-mail address is entered that is malformed or has more than one '@'
                val isUserOkDisabled = userText.isEmpty() ||
                    userText.contains("@") &&
                    (!emailInvalidPattern.containsMatchIn(userText) || prefixInvalidPattern.containsMatchIn(userText))
                ActionButton.TaggedButton(
                    tag = "overlayUserOk",
                    text = userOkLabel,
                    icon = R.drawable.ic_overlay_ok,
                    disabled = isUserOkDisabled,
                    onClick = {
                        coroutineScope.launch {
                            // The edited text is committed to usernameField only here.
                            state.usernameField.value = state.usernameState.value
                            mainContainerModelComponent.focus("loginInputFields::loginPwd")
                            // Each animateTo suspends until it ends, so the username panel has
                            // fully left before the password panel starts sliding in. Focus moves
                            // before either animation.
                            usernamePositionX.animateTo(positionOffset, animationSpec)
                            passwordPositionX.animateTo(0f, animationSpec)
                        }
                    }
                )
            }
        }
    }
    // Mirrors the username panel but uses passwordPositionX. Being composed second, it is drawn
    // above the username panel where the two overlap.
    LayerScope.Container(
        id = "KeyboardPwdContainer",
        overrides = NavigationOverrides(
            left = { "" },
            right = { "" },
            up = { "" },
            down = { "" }
        )
    ) {
        Column(
            modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .width(750.dp / 2)
                    .offset(x = passwordPositionX.value.dp)
                    .fillMaxHeight()
                    .background(AppTheme.colors.surface)
                    .padding(start = 72.dp / 2, top = 69.dp / 2, end = 72.dp / 2, bottom = 72.dp / 2)
        ) {
            StringText(
                stringResource(R.string.overlay_password_title).uppercase(Locale.getDefault()),
                modifier = Modifier.padding(bottom = 72.dp / 2),
                style = LocalStringTextStyle.current.merge(AppTheme.typography.headline)
            )
            // PasswordVisualTransformation only changes how the text is drawn; the text held by
            // passwordState is the text as typed.
            TextFieldKeyboard(
                state.passwordState,
                state.passwordMaskChar
            ) { inputHandler ->
                CoreTextField(inputHandler.textFieldModel.value, Modifier.width(606.dp / 2), inputHandler.textFieldModel.onValueChange, visualTransformation = PasswordVisualTransformation())
                Spacer(modifier = Modifier.size(48.dp / 2))
                // Gated on reaching 0f, like the username keyboard; the PASSWORD layout gets no
                // suggestion list.
                if (passwordPositionX.value == 0f) {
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
            Row(modifier = Modifier.padding(top = 72.dp / 2)) {
                ActionButton.TaggedButton(
                    tag = "overlayPwdAbort",
                    text = stringResource(R.string.overlay_abort),
                    icon = R.drawable.ic_overlay_abort,
                    onClick = {
                        coroutineScope.launch {
                            // Returns focus to the password input in the main container without
                            // touching passwordField.
                            passwordPositionX.animateTo(positionOffset, animationSpec)
                            mainContainerModelComponent.focus("loginInputFields::loginPwd")
                        }
                    }
                )
                Spacer(modifier = Modifier.width(24.dp / 2))
                // Any non-empty password enables OK; no format check applies here.
                ActionButton.TaggedButton(
                    tag = "overlayPwdOk",
                    text = stringResource(R.string.overlay_ok),
                    icon = R.drawable.ic_overlay_ok,
                    disabled = state.passwordState.value.text.isEmpty(),
                    onClick = {
                        coroutineScope.launch {
                            // Committed before the slide-out and before isLoginButtonDisabled is
                            // read below, so that check runs after passwordField holds the new
                            // value.
                            state.passwordField.value = state.passwordState.value
                            passwordPositionX.animateTo(positionOffset, animationSpec)
                            // The 50 ms pause follows the finished slide-out. Only then is the
                            // focus target chosen: the remember option if the login button is
                            // disabled, otherwise the login button.
                            kotlinx.coroutines.delay(50)
                            mainContainerModelComponent.focus(
                                if (isLoginButtonDisabled())
                                    "loginInputFields::loginRemember"
                                else
                                    "loginInputFields::loginLoginBtn"
                            )
                        }
                    }
                )
            }
        }
    }
}
