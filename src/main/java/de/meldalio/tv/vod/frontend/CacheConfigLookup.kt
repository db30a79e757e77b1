package de.meldalio.tv.vod.frontend

import Gc.g_2
import Gc.j_2
import Jc.k_2
import app.config3.MigrationConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.vod.backend.ServiceClientCacheVod
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import meta.info.cache.ServiceResult
import migration.InitMigrationParams
import migration.InitMigrationResponse

internal class CacheConfigLookup(
    private val monitoringParameter: SystemMonitoringParameter
) : k_2<MigrationConfiguration, j_2<out ServiceResult<InitMigrationResponse>>> {
    override fun apply(configuration: MigrationConfiguration): j_2<out ServiceResult<InitMigrationResponse>> = lookupCachedConfig(configuration)

    private fun lookupCachedConfig(configuration: MigrationConfiguration): j_2<out ServiceResult<InitMigrationResponse>> {
        // Read once into a local so the null check smart-casts for the call below.
        val migrationCustomerUrl = configuration.migrationCusUrl
        // A null migration customer URL sends no request at all; g_2.u0() is returned instead.
        return if (migrationCustomerUrl != null) {
            ServiceClientCacheVod.initMigration(ServiceClientContextVod.defaultContext(), InitMigrationParams(migrationCustomerUrl), monitoringParameter)
        } else {
            g_2.u0()
        }
    }
}
