/*
 * Builds the CDN configuration stream in four steps: the DCM manifest is fetched with the
 * monitoring parameter, CdnManifestMapper turns it into a CdnConfiguration, error reporting is
 * attached with the class ID and the GetCdnConfiguration code, and the result is wrapped by the
 * shared withCache.
 */
package de.meldalio.tv.configuration.backend

import app.config3.CdnConfiguration
import app.config3.ConfigurationModel
import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.systemmonitoring.reportErrors
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems
import io.reactivex.rxjava3.core.Observable as EventStream

/**
 * Lädt die CDN-Konfiguration aus dem DCM-Manifest über den Cache.
 */
internal class CdnConfigurationFetch(private val manifestProvider: DcmManifestProvider, private val parameter: SystemMonitoringParameter) : () -> EventStream<ServiceResult<ConfigurationModel>> {

    override fun invoke(): EventStream<ServiceResult<ConfigurationModel>> {
        // The identity map after withCache only widens each CdnConfiguration item to
        // ConfigurationModel, so the stream matches the declared return type.
        return ServiceClientCacheConfiguration.withCache(
            ServiceClientCacheConfiguration.fetchManifest(manifestProvider, parameter)
                .mapItems(CdnManifestMapper)
                .reportErrors(ServiceClientCacheConfiguration.classID(), ServiceClientCacheConfiguration.CodeIDs.GetCdnConfiguration))
            .mapItems(CdnConfigurationIdentity)
    }
}
