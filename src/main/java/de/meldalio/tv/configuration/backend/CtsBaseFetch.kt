/*
 * Builds the CTS base configuration stream from the DCM bootstrap fetch, turning each bootstrap
 * item into a CtsBaseConfiguration with CtsBaseFromBootstrap. Errors from that chain are reported
 * under the GetCtsBaseConfiguration code, and the whole chain is wrapped by withCache.
 */
package de.meldalio.tv.configuration.backend

import io.reactivex.rxjava3.core.Observable
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.systemmonitoring.reportErrors
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems
import dcm.DcmManifestProvider
import app.config3.ConfigurationModel
import app.config3.CtsBaseConfiguration

internal class CtsBaseFetch(
    private val provider: DcmManifestProvider,
    private val holder: SystemMonitoringParameter,
) : () -> Observable<ServiceResult<ConfigurationModel>> {

    override operator fun invoke(): Observable<ServiceResult<ConfigurationModel>> {
        val clientCacheConfiguration = ServiceClientCacheConfiguration.ConfigurationFetchers
        // The bootstrap is fetched with the same provider and monitoring holder this fetcher was
        // built with.
        val bootstrap = clientCacheConfiguration.fetchDcmBootstrap(provider, monitoringParams = holder)

        // The trailing mapItems returns each CtsBaseConfiguration item unchanged.
        return clientCacheConfiguration.withCache(
            bootstrap
                .mapItems(CtsBaseFromBootstrap)
                .reportErrors(
                    clientCacheConfiguration.classID(),
                    ServiceClientCacheConfiguration.CodeIDs.GetCtsBaseConfiguration,
                )
        ).mapItems { data: CtsBaseConfiguration -> data }
    }
}
