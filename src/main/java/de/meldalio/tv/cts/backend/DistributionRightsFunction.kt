/*
 * Loads the applicable distribution rights for a given configuration and user token by calling the
 * service client's loadFeatures inside a suspend-backed observable.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.rxjava.fromSuspend
import de.meldalio.caching.MetaInfoUserState
import meta.info.cache.CachedServiceResult
import meta.info.cache.ServiceResult
import cts.model.ApplicableDistributionRightsResponse
import cts.model.UserToken

/**
 * Session and monitoring are fixed at construction, while the configuration and token arrive with
 * each call.
 */
class DistributionRightsFunction(
        private val session: SyncSession,
        private val monitoring: SystemMonitoringParameter,
) : (CtsConfiguration, ServiceResult<UserToken>) -> Observable<CachedServiceResult<ApplicableDistributionRightsResponse>> {
    override fun invoke(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>) =
        Observables.fromSuspend {
            // The user state is always LoggedIn, whatever the response holds.
            CachedServiceResult(
                    session.serviceClient.loadFeatures(configuration, infrastructure, monitoring),
                    MetaInfoUserState.LoggedIn
            )
        }
}
