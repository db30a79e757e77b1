/*
 * Sends an id-mapping request to a BrateZo backend after first obtaining a session token scoped to
 * SmsBrateZo. The token's access token and version go into the fetch. Authentication and bad
 * gateway failures are retried through retryWithTimer, and authentication errors revoke the scoped
 * token before the retry. The chain then falls back to alternate and login-fallback data and
 * completes after one ServiceResult(Unit).
 */
package tv.bratezo.cache

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import app.login3.ApplicationClientSam
import app.login3.withLoginFallback
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.retryWithTimer
import de.meldalio.rxjava.fromSuspend
import de.meldalio.rxjava.withAlternate
import de.meldalio.tv.brateZo.common.BrateZoBffAuthenticationError
import de.meldalio.tv.brateZo.common.BrateZoBffBadGatewayError
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.tv.sam3.common.mapResponses
import meta.info.cache.ServiceResult
import bratezo.IdMappingParams as StatusRequest

class ServiceClientCacheBrateZo {

    companion object {
        /**
         * Fetches with an SmsBrateZo token and retries on authentication or bad gateway errors.
         * Both fallback paths are given ServiceResult(Unit) as their value.
         */
        fun idMapping(
            params: StatusRequest,
            context: ServiceClientContextBrateZo,
            monitoringParameter: SystemMonitoringParameter,
        ): Observable<ServiceResult<Unit>> {
            // switchMap drops an in-flight fetch when the session observable emits a new token,
            // and fromSuspend bridges the suspending fetch into Rx.
            val result = ApplicationClientSam
                .fetchScopedSession(TokenScope.SmsBrateZo, monitoringParameter)
                .mapResponses()
                .switchMap { brateZoToken ->
                    Observables.fromSuspend {
                        // copy builds a fresh request from the caller's params, so each retry
                        // starts from the original values plus the current token.
                        context.serviceClient.fetch(
                            params = params.copy(smsBrateZoToken = brateZoToken.data.access_token),
                            version = brateZoToken.serviceData.version,
                            monitoringParams = monitoringParameter
                        )
                    }
                }
                .retryOnFailure()
                .withAlternate(
                    manager = context.connectionManager,
                    alternateData = { Observable.just(ServiceResult(Unit)) }
                )

            // take(1) completes the stream after the first value, whether that value comes from
            // the fetch or from a fallback.
            return withLoginFallback(
                observable = result,
                defaultValue = { Observable.just(ServiceResult(Unit)) }
            )
                .take(1)
        }

        /**
         * Because this is applied after switchMap, a retry resubscribes to the whole chain,
         * fetchScopedSession included, and not only to the fetch.
         */
        private fun <T : Any> Observable<T>.retryOnFailure(): Observable<T> {
            return this
                .retryWithTimer(TAG) { ex, timer ->
                    // Authentication errors invalidate the token before retrying, bad gateway errors retry as is
                    when (ex) {
                        is BrateZoBffAuthenticationError -> {
                            // revokeScope runs when the timer emits, before that emission reaches
                            // retryWithTimer, so the revoke for the error's version comes before
                            // the resubscription.
                            timer.doOnNext {
                                ApplicationClientSam
                                    .revokeScope(
                                        TokenScope.SmsBrateZo,
                                        ex.getVersion()
                                    )
                            }
                        }
                        is BrateZoBffBadGatewayError -> {
                            timer
                        }
                        else -> {
                            // Only the two error types above get the timer; every other exception
                            // goes to Observable.a0 unchanged.
                            Observable.error<Long>(ex)
                        }
                    }
                }
        }
    }
}
