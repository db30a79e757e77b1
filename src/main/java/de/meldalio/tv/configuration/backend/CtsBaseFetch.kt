package de.meldalio.tv.configuration.backend

import io.reactivex.rxjava3.core.Observable
import Qa.SystemMonitoringParameter
import de.meldalio.systemmonitoring.reportFetch
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems
import dcm.DcmManifestProvider
import app.config3.ConfigurationModel
import app.config3.CtsBaseConfiguration

/**
 * Fetches the CTS base configuration; unlike the manifest fetchers it starts from the bootstrap
 * request rather than buildRequest.
 */
internal class CtsBaseFetch(
    private val provider: DcmManifestProvider,
    private val holder: SystemMonitoringParameter,
) : () -> Observable<ServiceResult<ConfigurationModel>> {

    override operator fun invoke(): Observable<ServiceResult<ConfigurationModel>> {
        val clientCacheConfiguration = ServiceClientCacheConfiguration.Companion
        val bootstrap = clientCacheConfiguration.buildBootstrapRequest(provider, holder = holder)

        // Reported under GetCtsBaseConfiguration; the closing mapItems passes each item through
        // unchanged.
        return clientCacheConfiguration.fetchConfig(
            bootstrap
                .mapItems(CtsBaseFromBootstrap)
                .reportFetch(
                    clientCacheConfiguration.classId,
                    ServiceClientCacheConfiguration.CodeIDs.GetCtsBaseConfiguration,
                )
        ).mapItems { data: CtsBaseConfiguration -> data }
    }
}
