/*
 * Extends IApplicationClientConfigurationNetflix with layered Netflix configuration fetches: the
 * flow call asks ServiceClientCacheConfiguration, the plain call strips the ServiceResult wrapper,
 * and the suspend call awaits the first emission and looks up one interaction-ID entry.
 */
package app.clientconfig

import io.reactivex.rxjava3.core.Observable
import app.config3.NetflixConfiguration
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.awaitFirst
import dcm.DcmManifestProvider
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.tv.configuration.model.dcm.NetflixInteractionIDConfiguration
import meta.info.cache.ServiceResult

fun IApplicationClientConfigurationNetflix.fetchInteractionConfig(monitoringParams: SystemMonitoringParameter): Observable<NetflixConfiguration> {
    // Emits only the data of each ServiceResult, one value per upstream emission.
    return fetchInteractionConfigFlow(monitoringParams).map { it.data }
}

fun IApplicationClientConfigurationNetflix.fetchInteractionConfigFlow(monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<NetflixConfiguration>> {
    return ServiceClientCacheConfiguration.fetchNetflixConfiguration(DcmManifestProvider.getInstance(), monitoringParams)
}

suspend fun IApplicationClientConfigurationNetflix.getInteractionIDsByID(id: String, monitoringParams: SystemMonitoringParameter): NetflixInteractionIDConfiguration? {
    // Returns null when interactionIDs is null or has no entry for id.
    return fetchInteractionConfig(monitoringParams).awaitFirst().interactionIDs?.get(id)
}
