package offlinedrm

import app.clientconfig.DcmRepositories
import app.config3.LicenseCachingConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import io.reactivex.rxjava3.core.Observable

/** The offline licence parameters that the server's configuration (the DCM manifest's live TV DRM section) gives. */
object OfflineLicenseConfigRepository {
    fun observeLicenseParameters(): (SystemMonitoringParameter) -> Observable<LicenseCachingConfiguration> = { monitoringParams ->
        ServiceClientCacheConfiguration.fetchLicenseCachingConfiguration(DcmRepositories.factory.configurationModel(), monitoringParams)
            .map { it.data }
    }
}

/** Runs a source of the configuration under the caller's monitoring parameters. */
fun <T : Any> ((SystemMonitoringParameter) -> Observable<T>).monitored(monitoringParams: SystemMonitoringParameter): Observable<T> =
    this(monitoringParams)
