/*
 * Builds the CLT configuration stream from the DCM bootstrap rather than the manifest: the
 * bootstrap is fetched with the monitoring parameter, BootstrapMapper maps it, error reporting is
 * attached under GetCltConfiguration, and the stream is wrapped by the shared withCache.
 */
package de.meldalio.tv.configuration.backend

import app.config3.CltConfiguration
import app.config3.ConfigurationModel
import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.systemmonitoring.reportErrors
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems
import io.reactivex.rxjava3.core.Observable as EventStream

/**
 * Lädt die CLT-Konfiguration aus dem DCM-Bootstrap über den Cache.
 */
internal class CltConfigurationFetch(private val manifestProvider: DcmManifestProvider, private val parameter: SystemMonitoringParameter) : () -> EventStream<ServiceResult<ConfigurationModel>> {

    override fun invoke(): EventStream<ServiceResult<ConfigurationModel>> {
        // Error reporting sits inside withCache, on the fetch path; the final identity map only
        // widens CltConfiguration items to ConfigurationModel.
        return ServiceClientCacheConfiguration.withCache(
            ServiceClientCacheConfiguration.fetchDcmBootstrap(manifestProvider, monitoringParams = parameter)
                .mapItems(BootstrapMapper)
                .reportErrors(ServiceClientCacheConfiguration.classID(), ServiceClientCacheConfiguration.CodeIDs.GetCltConfiguration))
            .mapItems(CltConfigurationIdentity)
    }
}
