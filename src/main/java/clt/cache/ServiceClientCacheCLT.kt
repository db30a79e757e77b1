/*
 * Fetches the customer line type through a retrying, offline-aware Observable. getCustomerLineType
 * first obtains a session scoped to TokenScope.SmsCLT, then puts that session's access token and
 * version into a suspend call on the context's service client. cacheSource wraps this chain so
 * that authentication and bad-gateway errors lead to retries. The connection manager from the
 * context wraps it again so the chain can retry when offline.
 */
package clt.cache

import de.meldalio.rxjava.Observables
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.retryWithTimer
import clt.model.GetCLTParams
import clt.model.GetCLTResponse
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.clt.common.CltBffAuthenticationError
import de.meldalio.tv.clt.common.CltBffBadGatewayError
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.tv.sam3.common.mapResponses
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

/**
 * Has no instance state; its only entry point is the companion's getCustomerLineType.
 */
class ServiceClientCacheCLT {
    companion object {
        /**
         * The session is fetched anew on each resubscription, so a retry also gets a fresh token.
         * switchMap drops a fetch that is still running when a newer session arrives.
         * switchIfEmpty(never) makes a source that completes without a value stay open rather than
         * complete.
         */
        fun getCustomerLineType(
            params: GetCLTParams,
            context: ServiceClientContextCLT,
            monitoringParameter: SystemMonitoringParameter
        ): Observable<ServiceResult<GetCLTResponse>> =
            ObservableConnectionManager.retryWhenOffline(
                cacheSource(
                    ApplicationClientSam.fetchScopedSession(
                        TokenScope.SmsCLT,
                        monitoringParameter
                    ).mapResponses()
                        .switchMap { smsClt ->
                            Observables.fromSuspend {
                                // copy leaves the caller's params unchanged and sends the token
                                // only in the copy. The version comes from the same session as the
                                // token.
                                context.serviceClient.fetchFeature(
                                    params.copy(smsCltToken = smsClt.data.access_token),
                                    smsClt.serviceData.version,
                                    monitoringParams = monitoringParameter
                                )
                            }
                        }
                ),
                context.connectionManager
            ).switchIfEmpty(Observable.never())

        // Retries on gateway errors; on authentication errors the token version is updated before each retry
        private fun <T : Any> cacheSource(src: Observable<T>) =
            src.retryWithTimer(TAG) { e, timer ->
                when (e) {
                    is CltBffAuthenticationError -> timer.doOnNext {
                        // This runs each time the timer emits, so the scope is revoked at the
                        // version carried by the error. Errors of any other type are re-emitted
                        // through Observable.error and end the retrying.
                        ApplicationClientSam.revokeScope(TokenScope.SmsCLT, e.version)
                    }
                    is CltBffBadGatewayError -> timer
                    else -> Observable.error(e)
                }
            }
    }
}
