/*
 * Builds the full CTS configuration stream by pairing the latest CTS base configuration with the
 * latest manifest and merging each pair through CtsConfigFromParts. Errors from the merge chain
 * are reported under the GetCtsConfiguration code, and the chain is wrapped by withCache.
 */
package de.meldalio.tv.configuration.backend

import io.reactivex.rxjava3.core.Observable
import app.monitoring.context.SystemMonitoringParameter
import io.reactivex.rxjava3.kotlin.Observables
import de.meldalio.systemmonitoring.reportErrors
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems
import meta.info.cache.mapPairs
import dcm.DcmManifestProvider
import app.config3.ConfigurationModel
import app.config3.CtsConfiguration

internal class CtsFetch(
    private val provider: DcmManifestProvider,
    private val holder: SystemMonitoringParameter,
) : () -> Observable<ServiceResult<ConfigurationModel>> {

    override operator fun invoke(): Observable<ServiceResult<ConfigurationModel>> {
        val clientCacheConfiguration = ServiceClientCacheConfiguration.ConfigurationFetchers

        // combines the CTS base configuration with the manifest
        return clientCacheConfiguration.withCache(
            Observables.combineLatest(
                clientCacheConfiguration.fetchCtsBaseConfiguration(provider, holder),
                clientCacheConfiguration.fetchManifest(provider, holder)
            )
                .mapPairs(CtsConfigFromParts)
                .reportErrors(
                    clientCacheConfiguration.classID(),
                    ServiceClientCacheConfiguration.CodeIDs.GetCtsConfiguration,
                )
        ).mapItems { data: CtsConfiguration -> data }
    }
}
