package app.clientconfig

import Gc.g_2
import app.config3.NetflixConfiguration
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.awaitFirst
import dcm.DcmManifestProvider
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.tv.configuration.model.dcm.NetflixInteractionIDConfiguration
import meta.info.cache.ServiceResult

/**
 * Same pattern as fetchLoginConfig. Only the data of each ServiceResult is passed on.
 */
fun IApplicationClientConfigurationNetflix.fetchInteractionConfig(monitoringParams: SystemMonitoringParameter): g_2<NetflixConfiguration> {
    return fetchInteractionConfigFlow(monitoringParams).o0 { it.data }
}

fun IApplicationClientConfigurationNetflix.fetchInteractionConfigFlow(monitoringParams: SystemMonitoringParameter): g_2<ServiceResult<NetflixConfiguration>> {
    return ServiceClientCacheConfiguration.getNetflixConfiguration(DcmManifestProvider.data, monitoringParams)
}

/**
 * Suspends until the first configuration arrives. Returns null if interactionIDs is null or has no
 * entry for id.
 */
suspend fun IApplicationClientConfigurationNetflix.getInteractionIDsByID(id: String, monitoringParams: SystemMonitoringParameter): NetflixInteractionIDConfiguration? {
    return fetchInteractionConfig(monitoringParams).awaitFirst().interactionIDs?.get(id)
}
