/*
 * Turns each account backend configuration into a login stream built from IdTokenFetchCoroutine,
 * with its own retry for client credential errors.
 */
package de.meldalio.tv.sam3.backend

import account.LoginOutcome
import meta.info.cache.ServiceResult
import app.config3.SamConfiguration
import app.sam.context.ServiceClientContext
import de.meldalio.rxjava.fromSuspend
import app.rx.extensions.retryWithTimer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import de.meldalio.rxjava.Observables
import app.monitoring.context.SystemMonitoringParameter

class LoginConfigMapper(
        private val session: ServiceClientContext,
        private val accountId: String,
        private val deviceId: String,
        private val request: SystemMonitoringParameter) : Function<SamConfiguration, Observable<ServiceResult<LoginOutcome>>> {

    override fun apply(config: SamConfiguration): Observable<ServiceResult<LoginOutcome>> {
        // Only Sam3InvalidClientCredentialsError is retried here, because LoginErrorHandler hands
        // back the timer given by retryWithTimer. Any other error comes back as an error stream
        // and passes on to the outer retryForTokens in IdTokenObservableSupplier.
        return Observables.fromSuspend(coroutine = IdTokenFetchCoroutine(
                session = this.session,
                accountId = this.accountId,
                config = config,
                deviceId = this.deviceId,
                request = this.request))
                .retryWithTimer(_tag = getTag(ServiceClientCacheSam.Companion), errorHandler = LoginErrorHandler.instance)

    }
}
