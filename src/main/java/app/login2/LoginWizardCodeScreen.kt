/*
 * Renders the login-code step of the login wizard: it requests a back-channel login code, builds a
 * login URI for it, shows both through a LoginCodeModel, and polls until the login is confirmed. A
 * second subscription fills the optional more-info texts and article dialog from the Amazon-info
 * flag and the loaded base settings. The code flow is driven by a BehaviorSubject, so each refresh
 * restarts the request and switchMap drops the previous code's polling. A failure waits for the
 * next refresh, and a confirmed login is sent as a success message on props.message.
 */
package app.login2

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.subjects.BehaviorSubject
import amazonlogin.LoginPreviews
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.article.ArticleDialogModel
import app.clientconfig.DcmRepositories
import app.compose.runtime.subscriptionEffect as SubscriptionEffect
import app.compose.runtime.signalFlow
import app.dialog.DialogProps
import app.dialog.DialogServiceApi
import app.login.LoginCodeModel
import app.login.T_Login_Code
import app.login3.ApplicationClientSam
import app.navigation.ResourceIds
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.ui.button.fixedWidthStyle
import bbcode.FormattedText
import bbcode.appendBBCode
import compose.router.RouteScope
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.tv.backend.handler.wizard.LoginWizardCodeIntent
import de.meldalio.app.tv.backend.handler.wizard.LoginWizardUsernamePasswordIntent
import de.meldalio.configuration.model.LoginMethods
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendAuthentication
import de.meldalio.tv.sam3.common.Sam3BackChannelContinuePollingError
import de.meldalio.tv.sam3.common.Sam3BackChannelTimeoutError
import de.meldalio.tv.sam3.common.Sam3UnknownError
import de.meldalio.tv.sam3.model.LoginType
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.android.compose.intents.MainRouterIntent
import app.dialog.DialogResult
import java.util.concurrent.TimeUnit

interface LoginWizardCodeScreen {
    /**
     * Invoking the companion as a composable renders the page: the route scope supplies history
     * and location, and props supply the wizard model and the message subject.
     */
    companion object Content {
        @Composable
        operator fun invoke(
            ctx: RouteScope<MainRouterIntent, LoginWizardCodeIntent>,
            props: DialogProps<LoginWizardModel>,
        ) {
            // The container key joins TAG and the route location id, as LoginWizardCodePage__
            // followed by that id, so each location gets its own layer container.
            LayerScope.Container(
                "${TAG}__${ctx.location.id}",
            ) {
                // When this emits, takeUntil ends the code flow below.
                val signalDispose: Observable<Unit> = signalFlow()
                val context = LocalContext.current
                // Remembered so the code, URI and more-info fields survive recomposition; both
                // subscriptions below write into this one instance.
                val model = remember { LoginCodeModel() }

                SubscriptionEffect(Unit) {
                    // combineLatest waits until both the flag and the configuration have emitted
                    // once, then rewrites all four more-info fields whenever either changes.
                    Observables.combineLatest(
                        LoginPreviews.amazonInfoEnabled(),
                        DcmRepositories.loadConfiguration(props.model.routerConfig).map { it.data.baseSettings },
                    ).doOnNext { (showAmazonInfo, baseSettings) ->
                        model.moreInfoButtonText.value =
                            if (showAmazonInfo) context.getString(ResourceIds.moreInfoButton) else null
                        model.moreInfoHeadline.value =
                            if (showAmazonInfo) context.getString(ResourceIds.moreInfoHeadline) else null
                        // The text resource is parsed as BBCode and turned into an annotated
                        // string; null hides it when the Amazon info is off.
                        model.moreInfoText.value = if (showAmazonInfo) {
                            FormattedText.Builder()
                                .apply { appendBBCode(context.getString(ResourceIds.moreInfoText)) }
                                .toFormattedString().annotatedStringOf(*styles)
                        } else {
                            null
                        }
                        // Null when the Amazon info is off or the base settings have no info URL;
                        // otherwise an extension function that, run on a DialogServiceApi, opens
                        // the article dialog for that URL.
                        model.moreInfoDialog.value = if (showAmazonInfo) {
                            baseSettings.amazonLoginInfoUrl?.let { url ->
                                fun DialogServiceApi.() = show(LoginWizardBackHolder.content, ArticleDialogModel(url, true))
                            }
                        } else {
                            null
                        }
                    }
                }

                val loginCodeFlow = remember {
                    // apply returns the subject itself, so loginCodeFlow is only the trigger while
                    // the chain built inside is subscribed once here; the default Unit is replayed
                    // on subscription, so the first code is requested at once.
                    BehaviorSubject.createDefault(Unit).apply {
                        // Each trigger value issues a new back-channel request; switchMap disposes
                        // the previous request, URI lookup and polling, so only the newest code
                        // stays live.
                        switchMap {
                            ApplicationClientSam.requestBackChannelInfo(
                                props.model.tokenScope,
                                props.model.routerConfig,
                            )
                        }.switchMap { loginInfo ->
                            Observables.combineLatest(
                                Observable.just(loginInfo.data),
                                ApplicationClientVod.createLoginUri(loginInfo.data.initialLoginCode, props.model.routerConfig),
                            )
                        }.switchMap { (code, uri) ->
                            model.code.value = code.initialLoginCode
                            model.qrCodeUri.value = uri
                            // Cleared for every new code, so a timeout hint left from the previous
                            // code disappears.
                            model.moreInfoVisible.value = false
                            // Keeps polling until the code is confirmed; a timeout shows the more-info hint.
                            ApplicationClientSam
                                .pollLogin(code.requestId, code.requestSecret, code.interval, props.model.routerConfig)
                                .retryWhen {
                                    // A continue-polling error waits the server interval but at
                                    // least 3 seconds (1 becomes 3, 5 stays 5) and then polls
                                    // again. Timeout and unknown errors never resubscribe, which
                                    // leaves the stream idle until a refresh. Any other error is
                                    // passed on.
                                    it.flatMap { ex ->
                                        when (ex) {
                                            is Sam3BackChannelContinuePollingError ->
                                                Observable.timer(
                                                    ex.pollIntervalInSeconds.coerceAtLeast(3),
                                                    TimeUnit.SECONDS,
                                                )
                                            is Sam3BackChannelTimeoutError -> {
                                                // Only the timeout case turns the more-info hint on.
                                                model.moreInfoVisible.value = true
                                                Observable.never<Long>()
                                            }
                                            is Sam3UnknownError -> Observable.never<Long>()
                                            else -> Observable.error(ex)
                                        }
                                    }
                                }
                        }.doOnNext {
                            // Each confirmed login is marked as comfort login before it goes out
                            // as a success message.
                            it.data.type = LoginType.ComfortLogin
                            props.message.onNext(DialogLoginSuccessMessage(loginData = it))
                        }.doOnError {
                            // Every error that leaves the polling is reported here as a failed
                            // comfort-login authentication. In the retry below, skip(1) drops the
                            // subject's replayed value, so only a later refreshCode resubscribes,
                            // and that resubscription replays Unit and requests a fresh code.
                            SystemMonitoringEvents.sendAuthentication(
                                SystemMonitoring.AuthenticateUserEventType.Failed,
                                LoginType.ComfortLogin,
                            )
                        }
                            // A failed attempt waits for refresh (a new value of this subject) to start the flow again.
                            .retryWhen { errors -> errors.switchMap { this@apply.skip(1) } }
                            .takeUntil(signalDispose).subscribe({ }, { })
                    }
                }

                LoginWizardBack(ctx.history, props)

                // refreshCode pushes Unit into the subject, restarting the whole flow from the
                // code request.
                T_Login_Code(
                    model = model,
                    refreshCode = { loginCodeFlow.onNext(Unit) },
                    buttons = {
                        StyleCatalog.TaggedButton(
                            tag = "back",
                            text = stringResource(ResourceIds.back),
                            onClick = {
                                ctx.history.startIntentAsync(type = BaseIntentType.Backward)
                            },
                        )
                        if (props.model.methods.contains(LoginMethods.UsernamePassword)) {
                            // Offered only when the wizard's login methods include username and
                            // password; it navigates to that step.
                            StyleCatalog.TaggedButton(
                                tag = "useUsernamePassword",
                                text = stringResource(ResourceIds.useUsernamePassword),
                                style = fixedWidthStyle,
                                onClick = {
                                    ctx.history.startIntentAsync(LoginWizardUsernamePasswordIntent())
                                },
                            )
                        }
                        show(props.model.routerConfig, props.model.tokenScope, props.message, ctx.history)
                    },
                )
            }
        }
    }
}
