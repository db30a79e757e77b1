package app.clientconfig

import app.config3.CltConfiguration
import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import io.reactivex.rxjava3.core.Observable

/**
 * The customer line type service's configuration from the provider's DCM bootstrap; only the data
 * of each ServiceResult is passed on.
 */
fun DcmManifestProvider.mapServiceFlowF(monitoringParams: SystemMonitoringParameter): Observable<CltConfiguration> =
    ServiceClientCacheConfiguration.fetchCltConfiguration(this, monitoringParams).map { it.data }
