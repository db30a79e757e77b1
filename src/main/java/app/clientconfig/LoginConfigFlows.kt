package app.clientconfig

import Gc.g_2
import app.config3.MigrationConfiguration
import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import meta.info.cache.ServiceResult

fun IApplicationClientConfigurationMigration.fetchLoginConfigFlow(monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<MigrationConfiguration>> {
    return ServiceClientCacheConfiguration.getMigrationConfiguration(DcmManifestProvider.data, monitoringParams)
}

/**
 * Built on fetchLoginConfigFlow. The lambda keeps only the data of each ServiceResult, so callers
 * see the configuration alone.
 */
fun IApplicationClientConfigurationMigration.fetchLoginConfig(monitoringParams: SystemMonitoringParameter): g_2<MigrationConfiguration> {
    return fetchLoginConfigFlow(monitoringParams).o0 { it.data }
}
