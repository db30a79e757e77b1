package app.clientconfig

import app.config3.ParentalControlConfiguration
import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import io.reactivex.rxjava3.core.Observable

/**
 * Looks up the parental control section of the client configuration (the DCM manifest's pcon
 * defaults) that [client] loads.
 */
object ClientConfigLookup {

    fun observeConfig(client: DcmManifestProvider, monitoringParams: SystemMonitoringParameter): Observable<ParentalControlConfiguration> =
        ServiceClientCacheConfiguration.fetchParentalControlConfiguration(client, monitoringParams).map { it.data }
}
