package de.meldalio.tv.configuration.backend

import app.config3.CMPConfiguration
import app.config3.ConfigurationModel
import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.systemmonitoring.reportOnSuccess
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems
import stream.EventStream

/**
 * Lädt die CMP-Konfiguration aus dem DCM-Manifest über den Cache.
 */
internal class CmpConfigurationFetch(private val manifestProvider: DcmManifestProvider, private val parameter: SystemMonitoringParameter) : () -> EventStream<ServiceResult<ConfigurationModel>> {

    override fun invoke(): EventStream<ServiceResult<ConfigurationModel>> {
        // The cache is typed to CMPConfiguration; mapping runs before reportOnSuccess, so
        // GetCmpConfiguration is reported for mapped items, and widening to ConfigurationModel
        // happens last, outside the cache.
        return ServiceClientCacheConfiguration.fetchCached<CMPConfiguration>(
            ServiceClientCacheConfiguration.dcmManifest(manifestProvider, parameter = parameter)
                .mapItems(ManifestToCConfigMapper)
                .reportOnSuccess(ServiceClientCacheConfiguration.systemMonitor, ServiceClientCacheConfiguration.CodeIDs.GetCmpConfiguration))
            .mapItems(CmpConfigurationIdentity)
    }
}
