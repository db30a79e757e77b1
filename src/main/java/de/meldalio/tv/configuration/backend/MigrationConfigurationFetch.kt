/*
 * Builds the migration configuration stream: the DCM manifest is fetched with the monitoring
 * parameter and MigrationManifestMapper turns it into a MigrationConfiguration. Error reporting is
 * then attached under GetMigrationConfiguration, and the result is wrapped by the shared
 * withCache.
 */
package de.meldalio.tv.configuration.backend

import app.config3.ConfigurationModel
import app.config3.MigrationConfiguration
import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.systemmonitoring.reportErrors
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems
import io.reactivex.rxjava3.core.Observable as EventStream

/**
 * Lädt die MigrationConfiguration aus dem DCM-Manifest über den Cache.
 */
internal class MigrationConfigurationFetch(private val manifestProvider: DcmManifestProvider, private val parameter: SystemMonitoringParameter) : () -> EventStream<ServiceResult<ConfigurationModel>> {

    override fun invoke(): EventStream<ServiceResult<ConfigurationModel>> {
        // The trailing identity map only widens MigrationConfiguration items to
        // ConfigurationModel; without it the stream would not match the declared return type.
        return ServiceClientCacheConfiguration.withCache(
            ServiceClientCacheConfiguration.fetchManifest(manifestProvider, parameter)
                .mapItems(MigrationManifestMapper)
                .reportErrors(ServiceClientCacheConfiguration.classID(), ServiceClientCacheConfiguration.CodeIDs.GetMigrationConfiguration))
            .mapItems(MigrationConfigurationIdentity)
    }
}
