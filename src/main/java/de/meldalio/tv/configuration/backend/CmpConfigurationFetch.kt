/*
 * Builds the CMP configuration stream from the DCM manifest. It uses the shared
 * ManifestToCConfigMapper from ServiceClientCacheConfiguration.ConfigurationFetchers instead of a
 * mapper in this package. Error reporting is attached under GetCmpConfiguration before the stream
 * is passed to withCache.
 */
package de.meldalio.tv.configuration.backend

import app.config3.CMPConfiguration
import app.config3.ConfigurationModel
import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.systemmonitoring.reportErrors
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration.ConfigurationFetchers.ManifestToCConfigMapper
import io.reactivex.rxjava3.core.Observable as EventStream

/**
 * Lädt die CMP-Konfiguration aus dem DCM-Manifest über den Cache.
 */
internal class CmpConfigurationFetch(private val manifestProvider: DcmManifestProvider, private val parameter: SystemMonitoringParameter) : () -> EventStream<ServiceResult<ConfigurationModel>> {

    override fun invoke(): EventStream<ServiceResult<ConfigurationModel>> {
        // CmpConfigurationIdentity after the cache step only widens the item type, so the stream
        // matches ServiceResult<ConfigurationModel> as declared.
        return ServiceClientCacheConfiguration.withCache(
            ServiceClientCacheConfiguration.fetchManifest(manifestProvider, parameter)
                .mapItems(ManifestToCConfigMapper)
                .reportErrors(ServiceClientCacheConfiguration.classID(), ServiceClientCacheConfiguration.CodeIDs.GetCmpConfiguration))
            .mapItems(CmpConfigurationIdentity)
    }
}
