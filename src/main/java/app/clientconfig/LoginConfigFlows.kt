package app.clientconfig

import io.reactivex.rxjava3.core.Observable as g_2
import app.config3.MigrationConfiguration
import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import meta.info.cache.ServiceResult

fun IApplicationClientConfigurationMigration.fetchLoginConfigFlow(monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<MigrationConfiguration>> {
    return ServiceClientCacheConfiguration.fetchMigrationConfiguration(DcmManifestProvider.getInstance(), monitoringParams)
}

/**
 * Built on fetchLoginConfigFlow. The lambda keeps only the data of each ServiceResult, so callers
 * see the configuration alone.
 */
fun IApplicationClientConfigurationMigration.fetchLoginConfig(monitoringParams: SystemMonitoringParameter): g_2<MigrationConfiguration> {
    return fetchLoginConfigFlow(monitoringParams).map { it.data }
}
