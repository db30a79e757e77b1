package tv.bratezo.cache

import io.reactivex.rxjava3.core.Observable as g_2
import io.reactivex.rxjava3.kotlin.Observables as b_2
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
        ): g_2<ServiceResult<Unit>> {
            // retryOnFailure comes after the token request, so a retry covers the token step as
            // well as the fetch.
            val result = ApplicationClientSam
                .fetchScopedSession(TokenScope.SmsBrateZo, monitoringParameter)
                .mapResponses()
                .switchMap { brateZoToken ->
                    b_2.fromSuspend {
                        // copy puts the token into a new request, leaving the caller's params
                        // unchanged.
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
                    alternateData = { g_2.just(ServiceResult(Unit)) }
                )

            return withLoginFallback(
                observable = result,
                defaultValue = { g_2.just(ServiceResult(Unit)) }
            )
                .take(1)
        }

        /**
         * Applies the retry policy to any chain; retryWithTimer is given this class's TAG.
         */
        private fun <T : Any> g_2<T>.retryOnFailure(): g_2<T> {
            return this
                .retryWithTimer(TAG) { ex, timer ->
                    // Authentication errors invalidate the token before retrying, bad gateway errors retry as is
                    when (ex) {
                        is BrateZoBffAuthenticationError -> {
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
                            // goes to g_2.a0 unchanged.
                            g_2.error<Long>(ex)
                        }
                    }
                }
        }
    }
}
