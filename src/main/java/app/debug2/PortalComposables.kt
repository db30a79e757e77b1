/*
 * Builds a debug panel for trying Amazon login and token flows. When isAmazonDevice is true for
 * the current context, it shows the AmazonLoginScreen and DemoPortalScreen content. It also logs
 * their login-state and user-update streams and collects them as Compose state. That state decides
 * which buttons are enabled. Each button starts a one-shot RxJava chain cut off by take(1), whose
 * result is only logged. A Dummy button with no action is shown on every device.
 */
package app.debug2

import account.CheckAccountParams
import account.GetIdTokenParams
import amazonlogin.AmazonLoginScreen
import amazonlogin.Previews2 as DemoPortalScreen
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import button.Button
import button.Buttons
import button.ToggleButton
import button.defaultButtonStyle
import callid.DefaultMonitoringCheck
import clientconfig.ClientConfig
import clientconfig.withMonitoring
import de.meldalio.app.tv.amazon.AmazonLoginState
import de.meldalio.rxjava.fromSuspend
import io.reactivex.rxjava3.kotlin.Observables
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.util.log.Logger
import deeplink.isAmazonDevice
import app.navigation.layer.LayerScope
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import rxlogging.loggingOn
import app.sam.context.ServiceClientContext
import theme.spacedArrangement
import app.tuple.Tuple1
import ui.R

object PortalComposables {

    /**
     * Defined as a LayerScope-receiver lambda so a layer host can call it. The monitoring
     * parameters are remembered, so every button in this composition shares one
     * SystemMonitoringParameter instance.
     */
    val composable: @Composable (LayerScope.() -> Unit) = {
        val navController = LocalContext.current
        val defaultMonitoringParams = remember { SystemMonitoringParameter(name = "HiddenMenuFunctions") }

        Row(modifier = contentModifier(Modifier), horizontalArrangement = spacedArrangement()) {
            // IntrinsicSize.Max sizes the column to the widest child's maximum intrinsic width.
            Column(modifier = Modifier.width(IntrinsicSize.Max), verticalArrangement = spacedArrangement()) {
                // Everything except the Dummy button is shown only when isAmazonDevice returns
                // true for the current context.
                if (isAmazonDevice(navController)) {
                    AmazonLoginScreen.Content()
                    DemoPortalScreen.Content()
                    // remember keeps one logged observable across recompositions; a new observable
                    // on each recomposition would make subscribeAsState subscribe again.
                    val logAlaResult = remember {
                        AmazonLoginScreen.loginStates().loggingOn(TestFunctionsAmazon.TAG, "amazonLogin", Logger.Level.INFO)
                    }
                    // The initial value is null, so both login-dependent buttons stay disabled
                    // until a state equal to AmazonLoginState.Success arrives.
                    val amazonLoginResult = logAlaResult.subscribeAsState(null)
                    val logMigResult = remember {
                        DemoPortalScreen.userUpdates().loggingOn(TestFunctionsAmazon.TAG, "amazonUser", Logger.Level.INFO)
                    }
                    // The initial Tuple1 holds null, which keeps the ReceiptHandler button
                    // disabled until a user update supplies a value.
                    val callIdMapResult = logMigResult.subscribeAsState(Tuple1<String>(null))

                    // checked is null, so no checked state is passed; a click only calls
                    // validateContext with the current context.
                    Buttons.ToggleButton(label = "useAmazonLogin", text = stringResource(R.string.use_amazon_login), checked = null, onClick = {
                        AmazonLoginScreen.validateContext(navController)
                    })
                    // Sends the login token to getLoggedIn, or the literal "invalidState" when no
                    // token is present; only the first emission is taken and logged.
                    Buttons.Button(label = "amazonAlaService", text = "Call AAS", style = defaultButtonStyle(), disabled = amazonLoginResult.value?.state != AmazonLoginState.Success, onClick = {
                        ApplicationClientSam.getLoggedIn(amazonLoginResult.value?.token ?: "invalidState", defaultMonitoringParams).take(1)
                            .loggingOn("tokenByAmazon", level = Logger.Level.INFO, transform = { it }).subscribe()
                    })
                    Buttons.Button(label = "tokenByAmazonToken", text = "SAM by Amazon", style = defaultButtonStyle(), disabled = amazonLoginResult.value?.state != AmazonLoginState.Success, onClick = {
                        // Requests an ID token for the Amazon login state, then checks the account with that token.
                        ClientConfig.samConfigurations().withMonitoring(defaultMonitoringParams)
                            .switchMap { samConfiguration ->
                                Observables.fromSuspend {
                                    // switchMap drops an in-flight token fetch if
                                    // samConfigurations emits again. The configuration is paired
                                    // with the result so the session-key step can reuse it.
                                    ServiceClientContext.instance.connectionManager.fetchSamTokenOrNull(ServiceClientContext.instance,
                                        GetIdTokenParams(scope = TokenScope.OpenId.scope,
                                            samConfiguration = samConfiguration,
                                            state = amazonLoginResult.value?.token ?: "invalidState"),
                                        defaultMonitoringParams)
                                }.map { it to samConfiguration }
                            }
                            .switchMap { (idTokenResult, samConfiguration) ->
                                Observables.fromSuspend {
                                    // Uses the ID token and metaInfo version from the previous
                                    // result; take(1) stops after the first session key, and only
                                    // its serviceData is logged.
                                    ServiceClientContext.instance.connectionManager.getSessionKey(samConfiguration,
                                        CheckAccountParams(idTokenResult.serviceData.idToken),
                                        idTokenResult.metaInfo.version,
                                        defaultMonitoringParams)
                                }
                            }
                            .take(1)
                            .loggingOn("tokenByAmazon", level = Logger.Level.INFO, transform = { sessionKey -> sessionKey.serviceData })
                            .subscribe()
                    })
                    // Enabled only while the latest user update carries a non-null value; the let
                    // reads it again at click time and passes on the non-null value.
                    Buttons.Button(label = "callIdMig", text = "ReceiptHandler", style = defaultButtonStyle(), disabled = callIdMapResult.value.value == null, onClick = {
                        callIdMapResult.value.value?.let {
                            // Passes that value and the shared monitoring parameters to
                            // DefaultMonitoringCheck.factory, and logs only the first emission.
                            DefaultMonitoringCheck.factory(it, defaultMonitoringParams).take(1).loggingOn("callIdMapping", level = Logger.Level.INFO).subscribe()
                        }
                    })
                    // Details render below the buttons, then a spacer of 12.dp / 2 = 6 dp
                    // separates the Amazon block from the Dummy button.
                    DemoPortalScreen.Details()
                    Spacer(modifier = Modifier.height(12.dp / 2))
                }
                // The Dummy button appears on every device, and its onClick does nothing.
                Buttons.Button(label = "Dummy", text = "Dummy", onClick = {
                })
            }
        }
    }
}
