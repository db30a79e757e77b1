/*
 * Runs PIN verification, PIN change and CMP sync requests through a ServiceClientHolder's client.
 * Each request is built from the latest scoped login result and the ALA configuration. Every
 * public method uses the same pipeline: it combines both inputs, switches to one service call per
 * pair, and keeps only the first result.
 */
package ala.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import account.LoginResult
import app.clientconfig.DcmRepositories
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import app.config3.AlaConfiguration
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.tv.sam3.common.mapResponses
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.pin.ChangePinParameters
import app.pin.PinVerificationResponse
import app.pin.SyncCmpParameters
import app.pin.SyncCmpResponse
import app.pin.VerifyPinParameters
import meta.info.cache.ServiceResult

class ServiceClientCacheAla {

	companion object {
		// Pairs the login result for the ALA token scope with the ALA configuration.
		private fun configured(monitoringParams: SystemMonitoringParameter): Observable<Pair<ServiceResult<LoginResult>, AlaConfiguration>> {
			// combineLatest emits nothing until both the session stream and the configuration
			// stream have emitted at least once. After that it emits a new pair whenever either
			// one emits again, reusing the other's latest value.
			return Observables.combineLatest(
				ApplicationClientSam.fetchScopedSession(
					TokenScope.SmsALA,
					monitoringParams
				).mapResponses()
				,
				ServiceClientCacheConfiguration.fetchAlaConfiguration(
					DcmRepositories.factory.configurationModel(),
					monitoringParams
				).map { it.data }
			)

		}



		fun verifyPin(
			context: ServiceClientHolder,
			pin: String,
			monitoringParams: SystemMonitoringParameter
		): Observable<ServiceResult<PinVerificationResponse>> {
			// If a newer pair arrives before the call finishes, switchMap disposes the in-flight
			// call. take(1) completes after the first result, so later session or configuration
			// updates never start a second verification.
			return configured(monitoringParams)
				.switchMap { (loggedIn, configuration) ->
					Observables.fromSuspend {
						context.serviceClient.submitPinVerification(
							configuration, VerifyPinParameters(pin = pin, loginResult = loggedIn), monitoringParams
						)
					}
				}.take(1)
		}

		fun changePin(
			context: ServiceClientHolder,
			pin: String,
			monitoringParams: SystemMonitoringParameter
		): Observable<ServiceResult<PinVerificationResponse>> {
			return configured(monitoringParams)
				.switchMap { (loggedIn, configuration) ->
					Observables.fromSuspend {
						// The whole login result, not just a token string, is passed as the token
						// argument.
						context.serviceClient.submitChangePin(
							configuration, ChangePinParameters(value = pin, token = loggedIn), monitoringParams
						)
					}
				}.take(1)
		}


		fun syncCmp(
			context: ServiceClientHolder,
			monitoringParams: SystemMonitoringParameter
		): Observable<ServiceResult<SyncCmpResponse>> {
			return configured(monitoringParams)
				.switchMap { (loggedIn, configuration) ->
					Observables.fromSuspend {
						context.serviceClient.submitSyncCmp(configuration, SyncCmpParameters(token = loggedIn), monitoringParams)
					}
				}.take(1)
		}

	}
}
