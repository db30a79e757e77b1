/*
 * Builds the Compose login wizard screen for a route. It collects three Rx sources (the GalveNia
 * device check, home-network status and the login base settings) and draws nothing until all three
 * have a value. Those values choose the texts, the optional article link and the buttons of the
 * login card. The start button either runs a GalveNia token login and forwards the result through
 * props.message, or starts the code-login intent on the route history. A disposable effect keyed
 * on the location sends a Cancel monitoring event when the route is reached by back navigation.
 */
package app.login2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.hardware.AndroidDeviceIDs
import app.article.ArticleDialogModel
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.navigation.layer.LayerScope
import app.clientconfig.DcmRepositories
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.testing.TestTags
import de.meldalio.app.tv.backend.handler.wizard.LoginWizardCodeIntent
import de.meldalio.app.tv.backend.handler.wizard.LoginWizardStartIntent
import de.meldalio.configuration.model.LoginMethods
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendAuthentication
import app.configuration.AppContext
import app.configuration.sam3
import de.meldalio.tv.sam3.model.LoginType
import app.dialog.DialogProps
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import app.keyboard.buttonSpacing
import bbcode.FormattedText
import bbcode.appendBBCode
import app.login.LoginHeaderModel
import app.login.InfoCard as LoginLayout
import io.reactivex.rxjava3.core.Observable
import galvenia.GalveNiaRepository
import network.NetworkStatus
import app.R
import de.meldalio.android.compose.intents.MainRouterIntent
import compose.router.RouteScope
import tv.theme.AppTheme

interface LoginWizardScreens {

    companion object {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, LoginWizardStartIntent>, props: DialogProps<LoginWizardModel>) {
            // remember keeps one Observable across recompositions, so subscribeAsState does not
            // resubscribe and the GalveNia check is not issued again on every recomposition.
            val galveNiaState by remember {
                GalveNiaRepository.check(AndroidDeviceIDs.getInstance().deviceId, props.model.routerConfig)
            }.subscribeAsState(null)
            val isHomeNetwork by remember { NetworkStatus.observeHomeNetwork() }.subscribeAsState(null)
            val loginSettings by remember {
                // Only baseSettings of the loaded configuration is kept; loginInfoUrl from it
                // becomes the article link below.
                DcmRepositories.loadConfiguration(props.model.routerConfig).map { it.data.baseSettings }
            }.subscribeAsState(null)

            // Both values stay null until the GalveNia check emits; after the gate below
            // isAlternativeAuthProvided is a plain Boolean, while code may still be null.
            val isAlternativeAuthProvided = galveNiaState?.isAuthorized
            val code = galveNiaState?.deviceToken

            // The wizard is shown only once all three sources have delivered a value
            if (isAlternativeAuthProvided != null && isHomeNetwork != null && loginSettings != null) {
                // The container key joins TAG with the location id, so each route location gets
                // its own layer container.
                LayerScope.Container(TAG + "__" + ctx.location.id) {
                    // Runs during composition once all data is present; if the model's methods
                    // lack BackChannel, check throws IllegalStateException with this message and
                    // the screen fails to compose.
                    check(props.model.methods.contains(LoginMethods.BackChannel)) {
                        "no alternative login method was provided"
                    }
                    // A new code intent is created on each composition; both comfort-login buttons
                    // start this same instance.
                    val intent = LoginWizardCodeIntent()
                    LoginWizardBack(ctx.history, props)

                    val articleId = if (isHomeNetwork != false && !isAlternativeAuthProvided) {
                        loginSettings?.loginInfoUrl
                    } else {
                        loginSettings?.loginInfoUrl
                    }
                    val background = AppTheme.tvBackgrounds.A_Background_Login
                    val logo: String? = null // the card draws the app logo itself
                    val title = stringResource(R.string.login_wizard_title).uppercase()
                    // Line auth takes precedence over the network: authorized on a home network
                    // still gets the line-auth subtitle; only unauthorized on a home network gets
                    // the home-network subtitle.
                    val subtitle = stringResource(
                        if (isAlternativeAuthProvided) {
                            R.string.login_wizard_subtitle_line_auth
                        } else if (isHomeNetwork == true) {
                            R.string.login_wizard_subtitle_home_network
                        } else {
                            R.string.login_wizard_subtitle
                        }
                    )
                    // isHomeNetwork is non-null here, so isHomeNetwork != false means true: home
                    // network and not authorized selects the home variant, for example home=true,
                    // auth=false; home=true, auth=true falls back to the generic hint.
                    val hintTitle = stringResource(
                        if (isHomeNetwork != false && !isAlternativeAuthProvided) {
                            R.string.login_wizard_hint_title_home
                        } else {
                            R.string.login_wizard_hint_title
                        }
                    )
                    val hintSubtitle = stringResource(
                        if (isHomeNetwork != false && !isAlternativeAuthProvided) {
                            R.string.login_wizard_hint_subtitle_home
                        } else {
                            R.string.login_wizard_hint_subtitle
                        }
                    )
                    // The description string is BBCode, parsed below into an annotated string
                    // using the styles spread as varargs.
                    val descriptionText = stringResource(
                        if (isHomeNetwork != false && !isAlternativeAuthProvided) {
                            R.string.login_wizard_description_home
                        } else {
                            R.string.login_wizard_description
                        }
                    )
                    val description = FormattedText.Builder().apply { appendBBCode(descriptionText) }.toFormattedString()
                        .annotatedStringOf(*styles)
                    // remember(articleId) keeps the same lambda while the URL is unchanged and
                    // builds a new one when it changes; with no URL the header model gets null
                    // instead of an opener.
                    val openArticle: (DialogServiceApi.() -> Observable<DialogResult>)? = if (articleId != null) {
                        remember(articleId) {
                            { show(LoginWizardHeaderHolder.content, ArticleDialogModel(articleId, true)) }
                        }
                    } else {
                        null
                    }

                    LoginLayout(
                        model = LoginHeaderModel(
                            background,
                            logo,
                            title,
                            subtitle,
                            hintTitle,
                            hintSubtitle,
                            description,
                            openArticle
                        ),
                        tags = TestTags.GLOBAL_MAINACTIVITY_START_IDENTIFIER
                    ) {
                        // First row: the start button, plus the call below when no line auth is
                        // available.
                        Row(horizontalArrangement = buttonSpacing) {
                            StyleCatalog.TaggedButton(
                                tag = "start",
                                text = stringResource(
                                    if (isAlternativeAuthProvided) {
                                        R.string.login_wizard_button_line_auth
                                    } else {
                                        R.string.login_wizard_button_login
                                    }
                                ),
                                autofocus = true,
                                testTag = TestTags.LOGIN_WIZARD_LOGINBUTTON,
                                onClick = {
                                    if (isAlternativeAuthProvided && code != null) {
                                        SystemMonitoringEvents.sendAuthentication(
                                            SystemMonitoring.AuthenticateUserEventType.Start,
                                            LoginType.GalveNia
                                        )
                                        // Only the first login result is forwarded. On error a
                                        // Failed event is sent and the error is swallowed by
                                        // onErrorComplete, so props.message receives nothing for a
                                        // failed attempt.
                                        GalveNiaRepository.login(code, AppContext.sam3.clientID, props.model.routerConfig)
                                            .doOnNext {
                                                // Forwarding the success message is the only path by
                                                // which this screen passes a login result back to
                                                // its caller.
                                                props.message.onNext(
                                                    DialogLoginSuccessMessage(
                                                        loginData = it.apply { data.type = LoginType.GalveNia }
                                                    )
                                                )
                                            }
                                            .doOnError {
                                                // Failed is reported here before onErrorComplete
                                                // turns the error into completion.
                                                SystemMonitoringEvents.sendAuthentication(
                                                    SystemMonitoring.AuthenticateUserEventType.Failed,
                                                    LoginType.GalveNia
                                                )
                                            }
                                            .take(1)
                                            .onErrorComplete()
                                            .subscribe()
                                    } else {
                                        // Comfort login is only reported as started; its outcome
                                        // comes from the code intent's route, not from this
                                        // screen.
                                        SystemMonitoringEvents.sendAuthentication(
                                            SystemMonitoring.AuthenticateUserEventType.Start,
                                            LoginType.ComfortLogin
                                        )
                                        // Pushes the code-login route onto the history without
                                        // waiting for it.
                                        ctx.history.startIntentAsync(intent)
                                    }
                                }
                            )
                            // Without line auth the Amazon login (AmazonLoginWizardKt's show, as on
                            // the code page) sits beside the start button; with line auth the
                            // "other account" row below offers comfort login instead.
                            if (!isAlternativeAuthProvided) {
                                // Receives the router config, token scope, message subject and
                                // history so it can log in and report through the same channel as
                                // the start button.
                                show(
                                    props.model.routerConfig,
                                    props.model.tokenScope,
                                    props.message,
                                    ctx.history
                                )
                            }
                        }
                        // Second row exists only with line auth and offers switching to comfort
                        // login for a different account.
                        if (isAlternativeAuthProvided) {
                            Row(
                                modifier = Modifier.padding(top = 50.dp / 2),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Icon-only button with an empty label; the Text beside it carries
                                // the visible caption, and clicking does the same as the
                                // non-authorized start button.
                                StyleCatalog.TaggedButton(
                                    tag = "otherAccount",
                                    text = "",
                                    icon = R.drawable.ic_other_account,
                                    testTag = TestTags.LOGIN_WIZARD_OTHERACCOUNTBUTTON,
                                    onClick = {
                                        SystemMonitoringEvents.sendAuthentication(
                                            SystemMonitoring.AuthenticateUserEventType.Start,
                                            LoginType.ComfortLogin
                                        )
                                        ctx.history.startIntentAsync(intent)
                                    }
                                )
                                Text(
                                    text = stringResource(R.string.login_wizard_other_account),
                                    modifier = Modifier.padding(start = 12.dp / 2),
                                    style = LocalTextStyle.current.merge(AppTheme.typography.body)
                                )
                            }
                        }
                    }
                }
            }

            // Keyed on ctx.location, so the effect runs again each time the location changes,
            // outside the data gate, even while the sources are still loading.
            DisposableEffect(ctx.location) {
                if (ctx.location.isBackNavigation) {
                    // Sent without a login type, so the Cancel event is not tied to GalveNia or
                    // comfort login.
                    SystemMonitoringEvents.sendAuthentication<Nothing>(SystemMonitoring.AuthenticateUserEventType.Cancel)
                }
                onDispose {
                }
            }
        }
    }
}
