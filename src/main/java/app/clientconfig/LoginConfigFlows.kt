/*
 * Extends IApplicationClientConfigurationMigration with migration configuration fetches, where
 * fetchLoginConfigFlow asks ServiceClientCacheConfiguration using the DcmManifestProvider
 * singleton and fetchLoginConfig builds on it.
 */
package app.clientconfig

import io.reactivex.rxjava3.core.Observable
import app.config3.MigrationConfiguration
import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import meta.info.cache.ServiceResult

fun IApplicationClientConfigurationMigration.fetchLoginConfigFlow(monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<MigrationConfiguration>> {
    return ServiceClientCacheConfiguration.fetchMigrationConfiguration(DcmManifestProvider.getInstance(), monitoringParams)
}

fun IApplicationClientConfigurationMigration.fetchLoginConfig(monitoringParams: SystemMonitoringParameter): Observable<MigrationConfiguration> {
    // Emits each result's data alone, one value per upstream emission, and drops the ServiceResult
    // wrapper.
    return fetchLoginConfigFlow(monitoringParams).map { it.data }
}
