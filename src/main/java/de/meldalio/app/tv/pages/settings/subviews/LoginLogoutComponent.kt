/*
 * Renders the settings section for logging in or out, choosing its texts and button action from
 * the login state. That state comes from an Rx stream shown as Compose state starting at null, so
 * the section stays empty until the first value arrives. Login starts the client login and then
 * watches the state stream, sending an Exit intent to history once it reports true. Logout first
 * asks for confirmation in a dialog, then records a monitoring event and logs out after a short
 * wait. Both paths stop waiting once signalFlow emits, because each stream is cut off with
 * takeUntil.
 */
package de.meldalio.app.tv.pages.settings.subviews

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.Button as TvButton
import app.ui.button.T_Button
import app.login3.ApplicationClientSam
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.LayerScope as Page
import app.navigation.layer.focusAnchor
import app.main.content.FeatureFlags as BuildConfig
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.testing.TestTags
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendLogout
import app.dialog.DismissMessage as CancelResult
import app.dialog.ConfirmMessage as ConfirmResult
import app.dialog.createDialogService as dialogService
import app.dialog.showMessage
import app.easing.outSineEasing
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.text.getLocalizedString as localizedString
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.awaitFirst as awaitFirstValue
import resources.R
import compose.router.RouterComponent
import app.compose.runtime.signalFlow
import templates.SettingsTemplate
import templates.T_Settings
import tv.theme.AppTheme

/**
 * Has no members of its own and only groups the companion that holds the transition states and the
 * Content composable.
 */
internal interface LoginLogoutComponent {

    companion object {

        /**
         * The two focus states that drive the alpha animation: full opacity 1 while the container
         * has focus, 0.2 otherwise.
         */
        enum class TransitionState {
            TopLevelContentHasFocus,
            TopLevelContentHasNoFocus
        }

        /**
         * Receives the main router, used only to send the Exit intent after a successful login;
         * every other dependency is read from composition locals or remembered here.
         */
        @Composable
        fun Content(history: RouterComponent<MainRouterIntent>) {
            // Starts in the unfocused state, so the section first appears at 0.2 alpha until
            // onFocusEnter sets the target; remember keeps the same state object across
            // recompositions.
            val transitionState =
                remember { MutableTransitionState(TransitionState.TopLevelContentHasNoFocus) }
            // Animates each time onFocusEnter or onFocusExit changes targetState; going from
            // unfocused to focused moves alpha from 0.2 to 1 over 300 ms.
            val transition = updateTransition(
                transitionState, label = ""
            )

            // Dim the content while it has no focus.
            val alpha by transition.animateFloat(
                transitionSpec = { tween(durationMillis = 300, easing = outSineEasing) },
                label = ""
            ) { state ->
                when (state) {
                    TransitionState.TopLevelContentHasFocus -> 1f
                    TransitionState.TopLevelContentHasNoFocus -> .2f
                }
            }

            // A single instance is remembered and shared by login, logout and the logout event's
            // origin, so all three use the same object for the life of this composition.
            val parameter = remember { SystemMonitoringParameter() }

            val rootComponent = LocalRootComponent.current

            // Serves as the stop signal for takeUntil in both the login watcher and the logout
            // dialog wait.
            val signalFlow = signalFlow()

            val localContext = LocalContext.current

            // Coroutines launched here are cancelled when Content leaves composition, which is why
            // the final logout step runs inside NonCancellable.
            val coroutineScope = rememberCoroutineScope()

            // Remembered so the stream is not rebuilt on every recomposition; the value is null
            // before the first emission and then true or false.
            val isLoggedIn = remember { ApplicationClientSam.loggedInState() }.subscribeAsState(initial = null)

            // The focus callbacks only retarget the transition; the alpha animation follows from
            // that.
            Page.Container(
                tags = getTag(),
                onFocusEnter = {
                    transitionState.targetState = TransitionState.TopLevelContentHasFocus
                },
                onFocusExit = {
                    transitionState.targetState = TransitionState.TopLevelContentHasNoFocus
                }
            ) {

                val focusAnchor = Page.focusAnchor()

                // Reading alpha inside the graphicsLayer block applies the animated value at draw
                // time. The width is the screen width minus the side menu width, and the vertical
                // padding is 24 dp on each side.
                Box(
                    modifier = Modifier
                        .graphicsLayer { this.alpha = alpha }
                        .width(AppTheme.dimensions.screenWidth - SettingsTemplate.sideMenuWidth)
                        .padding(
                            start = SettingsTemplate.startPadding,
                            top = 48.dp / 2,
                            end = SettingsTemplate.endPadding,
                            bottom = 48.dp / 2
                        )
                        .containerItem()
                ) {
                    // While the state is still null only the empty Box is shown, so the page never
                    // briefly shows the wrong texts.
                    if (isLoggedIn.value != null) {

                        // Each text uses the logged-in resource only when the value is exactly
                        // true; false selects the callout resources.
                        SettingsTemplate.T_Settings(
                            tag = getTag(),
                            headline = SettingsTemplate.Headline(
                                stringResource(if (isLoggedIn.value == true) R.string.lln_header_title_logged_in else R.string.lln_main_callout_title),
                                stringResource(if (isLoggedIn.value == true) R.string.lln_header_description_logged_in else R.string.lln_main_callout_text)
                            ),
                            title = stringResource(if (isLoggedIn.value == true) R.string.lln_header_subtitle_logged_in else R.string.lln_main_callout_subtitle),
                            description = stringResource(if (isLoggedIn.value == true) R.string.lln_header_info_logged_in else R.string.lln_main_callout_info),
                            testTag = TestTags.SETTINGS_USER_LOGINLOGOUT_HEADLINE
                        ) {
                            // Placed inside the template before the button.
                            focusAnchor()

                            // The same button serves both actions, and its label and onClick
                            // follow the current state; anything other than true leads to the
                            // login path.
                            TvButton.T_Button(
                                id = "login",
                                text = stringResource(if (isLoggedIn.value == true) R.string.lln_button_logout else R.string.lln_button_login),
                                enabled = true,
                                testTag = TestTags.SETTINGS_LOGINLOGOUT_BUTTON,
                                onClick = {
                                    if (isLoggedIn.value != true) {
                                        coroutineScope.launch {
                                            // After starting login, a new subscription to the
                                            // state stream ignores false values and sends Exit for
                                            // each true value; it is disposed only when signalFlow
                                            // emits.
                                            ApplicationClientSam.loginByLogin(parameter)
                                            // Leave the page as soon as the user is logged in.
                                            ApplicationClientSam.loggedInState().filter { it }
                                                .doOnNext { history.navigate(type = BaseIntentType.Exit) }
                                                .takeUntil(signalFlow).subscribe()
                                        }
                                    } else {
                                        // Logout path: confirmation, monitoring event, then a
                                        // delayed logout.
                                        coroutineScope.launch {
                                            // Ask for confirmation before logging out.
                                            val confirmed = rootComponent.dialogService(DialogLayer.Layer1)
                                                .showMessage(
                                                    localContext.localizedString(R.string.lln_logout_caption),
                                                    localContext.localizedString(
                                                        if (BuildConfig.isLauncher) R.string.lln_logout_message_launcher else R.string.lln_logout_message
                                                    )
                                                )
                                                .filter { it is ConfirmResult || it is CancelResult }
                                                .map { it is ConfirmResult }
                                                .takeUntil(signalFlow)
                                                .awaitFirstValue(false)
                                            // Only Confirm maps to true and Cancel to false; other
                                            // dialog results are filtered out. False is passed to
                                            // awaitFirstValue as the fallback, and takeUntil ends
                                            // the wait when signalFlow emits. Any result other
                                            // than true returns here without logging out.
                                            if (!confirmed) return@launch

                                            // The event is sent only after confirmation and before
                                            // the delayed logout, using the origin stored in the
                                            // shared parameter.
                                            SystemMonitoringEvents.sendLogout(
                                                SystemMonitoring.LogoutEventMethods.InitiatedByUser,
                                                parameter.parameterData.origin
                                            )
                                            // This wait and the logout run without cancellation,
                                            // so leaving the page during these 500 ms does not
                                            // stop logout from being called.
                                            withContext(NonCancellable) {
                                                delay(500)
                                                ApplicationClientSam.logout(parameter)
                                            }
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
