/*
 * Runs two login-driven Rx pipelines, on launcher builds only. One shows the beta test consent
 * dialog once and saves the answer. The other keeps sending resolved beta test attributes to the
 * updater. Both start from the logged-in stream, pass only true values, and combine user data with
 * the cached device-enabled flag.
 */
package app.betatest.ui

import app.main.content.FeatureFlags as AppConfig
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.LocalRootComponent
import app.rx.extensions.logErrors
import app.rx.extensions.retryWithTimer
import app.compose.runtime.subscriptionEffect as SubscriptionEffect
import app.login3.ApplicationClientSam
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * On launcher builds, asks for beta test consent and sends the beta test parameters to the updater.
 */
@Composable
fun showBetaTest(
	monitoringParams: SystemMonitoringParameter
) {
	if (AppConfig.isLauncher) {
		startUpContent(monitoringParams)
		dataContent(monitoringParams)
	}
}

@Composable
private fun startUpContent(
	softwareTestManager: SystemMonitoringParameter
): Unit {
	val context = LocalContext.current
	val root = LocalRootComponent.current
	// Checkbox state shared by the dialog content and DialogResultMapper, which reads it when a
	// result arrives; it starts unchecked.
	val enableSend = remember { mutableStateOf(false) }
	// switchMap drops an earlier dialog flow when login emits true again, retryWithTimer
	// resubscribes after errors, and take(1) ends the subscription after the first completed flow.
	SubscriptionEffect(Unit) {
		ApplicationClientSam.isLoggedIn()
			.filter(BooleanPassFilter)
			.switchMap(StateToParamsMapper(softwareTestManager))
			.switchMap(DialogShowMapper(root, context, enableSend, softwareTestManager))
			.retryWithTimer("BetaTestService StartUp")
			.take(1)
	}
}

@Composable
private fun dataContent(
	softwareTestManager: SystemMonitoringParameter
) {
	val context = LocalContext.current
	SubscriptionEffect(Unit) {
		ApplicationClientSam.isLoggedIn()
			.filter(ChangedBooleanFilter)
			.switchMap(ChangedStateToParamsMapper(softwareTestManager))
			.map(ItemListMapper)
			.distinctUntilChanged()
			.retryWithTimer("BetaTestService data")
			.switchMap(SendParametersMapper(context))
			.logErrors("BetaTestService")
			.retryWithTimer("BetaTestService")
	}
}
