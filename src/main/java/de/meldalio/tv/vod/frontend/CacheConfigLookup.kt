/*
 * Turns a migration configuration into a cached migration-status request and serves as an RxJava
 * Function, for example as a flatMap argument. apply hands off to lookupCachedConfig. It reads the
 * migration customer URL, wraps it in InitMigrationParams and calls
 * ServiceClientCacheVod.getMigrationStatus with the shared ServiceClientContextVod instance and
 * the monitoring parameter given at construction.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import app.config3.MigrationConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.vod.backend.ServiceClientCacheVod
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import meta.info.cache.ServiceResult
import migration.InitMigrationParams
import migration.InitMigrationResponse

internal class CacheConfigLookup(
    private val monitoringParameter: SystemMonitoringParameter
) : Function<MigrationConfiguration, ObservableSource<out ServiceResult<InitMigrationResponse>>> {
    override fun apply(configuration: MigrationConfiguration): ObservableSource<out ServiceResult<InitMigrationResponse>> = lookupCachedConfig(configuration)

    private fun lookupCachedConfig(configuration: MigrationConfiguration): ObservableSource<out ServiceResult<InitMigrationResponse>> {
        // The property is read once into a local val, so the null check below smart-casts it for
        // the call.
        val migrationCustomerUrl = configuration.migrationCusUrl
        // A null migration customer URL sends no request at all; Observable.never() is returned instead.
        return if (migrationCustomerUrl != null) {
            ServiceClientCacheVod.getMigrationStatus(ServiceClientContextVod.instance, InitMigrationParams(migrationCustomerUrl), monitoringParameter)
        } else {
            // never() emits no item, no error and no completion, so a downstream flatMap produces
            // nothing for this configuration and its inner stream never finishes.
            Observable.never()
        }
    }
}
