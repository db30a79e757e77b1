/*
 * Shows an Amazon login button when the feature flag is on and the device reports being an Amazon
 * device, and starts a reactive login chain on click. The chain waits for the first successful
 * Amazon login, checks the account with its token, and then either continues with that token or
 * starts a federation wizard intent and stops. A continuing token feeds a federated login whose
 * result is posted to the dialog subject as a success message. Errors are logged, shown as a
 * notification and reported to monitoring.
 */
package app.login2

import amazonlogin.AmazonLoginScreen
import amazonlogin.LoginPreviews
import amazonlogin.TAG
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.dialog.DialogResult
import app.login3.ApplicationClientSam
import app.main.content.FeatureFlags
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.navigation.layer.LocalRootComponent
import app.notification.NotificationModel as NotificationModel2
import app.notification.notificationService
import app.rx.extensions.logOnEvents
import app.ui.button.ButtonComponents
import app.ui.button.PromotionButton
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendAuthentication
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.tv.sam3.model.LoginType
import de.meldalio.app.tv.amazon.AmazonLoginState
import de.meldalio.app.tv.backend.handler.wizard.LoginWizardFederateAmazonIntent
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.SerialDisposable
import io.reactivex.rxjava3.subjects.Subject

@Composable
fun show(
    monitoringParams: SystemMonitoringParameter,
    tokenScope: TokenScope,
    message: Subject<DialogResult>,
    history: RouterComponent<MainRouterIntent>,
) {
    // Remembered so one holder survives recomposition; set disposes any earlier chain, so repeated
    // clicks keep only the newest, and leaving composition disposes it.
    val subscription = remember { SerialDisposable() }
    DisposableEffect(subscription) {
        onDispose { subscription.dispose() }
    }
    val getAmazonLoginState = remember {
        LoginPreviews.isAmazonDevice
    }
    // Until the source emits, the state is false and the button stays hidden.
    val amazonLoginState = getAmazonLoginState.subscribeAsState(initial = false)

    if (FeatureFlags.enableAmazonLoginAndIAP && amazonLoginState.value) {
        val context = LocalContext.current
        val rootComponent = LocalRootComponent.current

        ButtonComponents.PromotionButton(
            "useAmazonLogin",
            stringResource(ResourceIds.fragement_amazon_login_use_amazon)
        ) {
            SystemMonitoringEvents.sendAuthentication(
                SystemMonitoring.AuthenticateUserEventType.Start,
                LoginType.AmazonToken,
            )

            val amazonLoginScreen = AmazonLoginScreen.Companion
            amazonLoginScreen.validateContext(context)
            val level = Logger.Level.INFO
            val disposable =
                amazonLoginScreen.loginEvents()
                    .logOnEvents(amazonLoginScreen.TAG, "#1", level) {
                        it.state.toString()
                    }.filter {
                        it.state === AmazonLoginState.Success
                    }.take(1)
                    .switchMap {
                        val token = it.token
                        // A success without a token yields never, so the chain neither emits nor
                        // fails.
                        when {
                            token != null -> {
                                ApplicationClientSam.checkAccount(
                                    token,
                                    monitoringParams
                                ).logOnEvents(
                                    AmazonLoginScreen.TAG,
                                    "#2",
                                    Logger.Level.INFO
                                ).switchMap {
                                    if (it.isFederationNotNeeded) {
                                        Observable.just(token)
                                    } else {
                                        // When federation is needed, the wizard intent takes over
                                        // and this branch emits nothing more.
                                        history.startIntentAsync(
                                            LoginWizardFederateAmazonIntent(
                                                token,
                                                it.nonce
                                            )
                                        )
                                        Observable.never()
                                    }
                                }
                            }
                            else -> Observable.never()
                        }
                    }.switchMap { token ->
                        ApplicationClientSam.federateLogin(token, tokenScope, monitoringParams)
                    }
            // take(1) ends the chain after the first login result. The empty error callback keeps
            // errors, already handled in doOnError, from reaching RxJava's global handler.
            subscription.set(disposable.logOnEvents(amazonLoginScreen.TAG, "#3", level) { it.serviceData }
                .doOnNext {
                    // Marks the result as an Amazon token login before the dialog receives it.
                    it.data.type = LoginType.AmazonToken
                    message.onNext(DialogLoginSuccessMessage(loginData = it))
                }.doOnError {
                    val logFunction = Logger.logFunction
                    // The warning is only written when a log function is set and the minimum level
                    // allows WARN.
                    if (logFunction != null && Logger.minLevel <= Logger.Level.WARN) {
                        logFunction(AmazonLoginScreen.TAG, "doOnError: $it", null, null, null)
                    }
                    rootComponent.notificationService().observe(
                        NotificationModel2(
                            message = context.getString(ResourceIds.authorization_error),
                            notificationType = NotificationType.Error
                        )
                    ).subscribe()

                    SystemMonitoringEvents.sendAuthentication(
                        SystemMonitoring.AuthenticateUserEventType.Failed,
                        LoginType.AmazonToken,
                    )
                }
                .take(1)
                .subscribe({ }, { }))
        }
    }
}
