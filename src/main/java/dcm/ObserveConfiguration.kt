package dcm

import app.config3.SamConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import io.reactivex.rxjava3.core.Observable

/** The sign-in service's configuration of this provider, each new one as the configuration cache has it. */
fun DcmManifestProvider.observeConfiguration(monitoringParams: SystemMonitoringParameter): Observable<SamConfiguration> =
    Observable.defer { ServiceClientCacheConfiguration.fetchSamConfiguration(this, monitoringParams) }.map { it.data }
