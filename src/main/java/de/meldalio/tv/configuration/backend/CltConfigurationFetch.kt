package de.meldalio.tv.configuration.backend

import app.config3.CltConfiguration
import app.config3.ConfigurationModel
import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.systemmonitoring.reportOnSuccess
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems
import stream.EventStream

/**
 * Lädt die CLT-Konfiguration aus dem DCM-Bootstrap über den Cache.
 */
internal class CltConfigurationFetch(private val manifestProvider: DcmManifestProvider, private val parameter: SystemMonitoringParameter) : () -> EventStream<ServiceResult<ConfigurationModel>> {

    override fun invoke(): EventStream<ServiceResult<ConfigurationModel>> {
        // Reads dcmBootstrap, not dcmManifest; mapping precedes reportOnSuccess, so
        // GetCltConfiguration is reported for mapped items, and widening happens after the
        // CltConfiguration-typed cache.
        return ServiceClientCacheConfiguration.fetchCached<CltConfiguration>(
            ServiceClientCacheConfiguration.dcmBootstrap(manifestProvider, parameter = parameter)
                .mapItems(BootstrapMapper)
                .reportOnSuccess(ServiceClientCacheConfiguration.systemMonitor, ServiceClientCacheConfiguration.CodeIDs.GetCltConfiguration))
            .mapItems(CltConfigurationIdentity)
    }
}
