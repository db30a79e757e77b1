/*
 * Builds the Netflix configuration stream: the DCM manifest is fetched with the monitoring
 * parameter and NetflixManifestMapper converts it. Error reporting is attached under
 * GetNetflixConfiguration, and the stream is wrapped by the shared withCache.
 */
package de.meldalio.tv.configuration.backend

import app.config3.ConfigurationModel
import app.config3.NetflixConfiguration
import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.systemmonitoring.reportErrors
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems
import io.reactivex.rxjava3.core.Observable as EventStream

/**
 * Lädt die Netflix-Konfiguration aus dem DCM-Manifest über den Cache.
 */
internal class NetflixConfigurationFetch(private val manifestProvider: DcmManifestProvider, private val parameter: SystemMonitoringParameter) : () -> EventStream<ServiceResult<ConfigurationModel>> {

    override fun invoke(): EventStream<ServiceResult<ConfigurationModel>> {
        // NetflixConfigurationIdentity runs after withCache and only widens each
        // NetflixConfiguration item to ConfigurationModel for the declared return type.
        return ServiceClientCacheConfiguration.withCache(
            ServiceClientCacheConfiguration.fetchManifest(manifestProvider, parameter)
                .mapItems(NetflixManifestMapper)
                .reportErrors(ServiceClientCacheConfiguration.classID(), ServiceClientCacheConfiguration.CodeIDs.GetNetflixConfiguration))
            .mapItems(NetflixConfigurationIdentity)
    }
}
