package app.debug2

import account.CheckAccountParams
import account.CheckAccountResponse
import account.GetIdTokenParams
import account.LoginResult
import amazonlogin.AmazonLoginResult
import amazonlogin.AmazonLoginScreen
import amazonlogin.Previews2
import app.tuple.Tuple1
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config3.SamConfiguration
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.sam.context.ServiceClientContext
import de.meldalio.android.compose.navigation.elementHolder
import de.meldalio.rxjava.ObservableConnectionManager
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.MetaInfoServiceData
import meta.info.cache.MetaInfoVersion

// The members the hidden menu's Amazon test functions (PortalComposables) call, under their names there.

/** The Amazon test functions' log tag. */
internal object TestFunctionsAmazon {
    val TAG: String get() = TestFunctionsAmazonComponent.tag()
}

/** The Amazon login's results. */
internal fun AmazonLoginScreen.Companion.loginStates(): Observable<AmazonLoginResult> = loginEvents()

/** Checks the Amazon account behind [amazonToken] at the account service (AAS). */
internal fun ApplicationClientSam.getLoggedIn(amazonToken: String, monitoringParams: SystemMonitoringParameter): Observable<CheckAccountResponse> =
    checkAccount(amazonToken, monitoringParams)

/** The area of the container the content stands in. */
@Composable
internal fun LayerScope.contentModifier(modifier: Modifier): Modifier = (elementHolder.current as ContainerScope).containerModifier(modifier)

/** A sign-in service answer: its body ([serviceData]) and [metaInfo]. */
internal class SamAnswer<T>(val serviceData: T, val metaInfo: MetaInfoServiceData)

/** The answer's OpenID id token. */
internal val LoginResult.idToken: String get() = checkNotNull(id_token) { "no id token in the answer" }

/** The sign-in service's token answer for [params] in [context]. */
internal suspend fun ObservableConnectionManager.fetchSamTokenOrNull(
    context: ServiceClientContext, params: GetIdTokenParams, monitoringParams: SystemMonitoringParameter,
): SamAnswer<LoginResult> = context.serviceClient.getIdToken(context, params, monitoringParams).let { SamAnswer(it.data, it.serviceData) }

/** Checks the account of [params]' token at the account service that [configuration] names ([version]: the token's). */
@Suppress("UNUSED_PARAMETER")
internal suspend fun ObservableConnectionManager.getSessionKey(
    configuration: SamConfiguration, params: CheckAccountParams, version: MetaInfoVersion, monitoringParams: SystemMonitoringParameter,
): SamAnswer<CheckAccountResponse> = ServiceClientContext.instance.serviceClient.checkAmazonAccount(
    params.copy(endpoint = configuration.aasEndpointBase ?: throw IllegalStateException("no aasEndpoint set in DCM")), monitoringParams,
).let { SamAnswer(it.data, it.serviceData) }

/** The Amazon account screen (PortalComposables' `DemoPortalScreen`): its content, its user updates and its details. */
@Composable
internal fun Previews2.Companion.Content() = Preview()

internal fun Previews2.Companion.userUpdates(): Observable<Tuple1<String>> = errorEvents()

@Composable
internal fun Previews2.Companion.Details() = Screen()
