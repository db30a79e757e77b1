/*
 * Adds a fetch of the GalveNia client configuration to IApplicationClientConfigurationGalveNia by
 * handing it to ServiceClientCacheConfiguration.
 */
package app.clientconfig

import io.reactivex.rxjava3.core.Observable
import app.config3.GalveNiaConfiguration
import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import meta.info.cache.ServiceResult

fun IApplicationClientConfigurationGalveNia.fetchClientCache(monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<GalveNiaConfiguration>> {
    // Passes the DcmManifestProvider singleton and the caller's monitoring parameters, and keeps
    // the ServiceResult wrapper around the configuration.
    return ServiceClientCacheConfiguration.fetchGalveNiaConfiguration(DcmManifestProvider.getInstance(), monitoringParams)
}
