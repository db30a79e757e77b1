package clientconfig

import app.clientconfig.DcmRepositories
import app.config3.CtsBaseConfiguration
import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import io.reactivex.rxjava3.core.Observable

/** Where the client configurations are read from: the registered DCM manifest provider. */
object ConfigHolder {
    fun getConfigurationInit(): DcmManifestProvider = DcmRepositories.factory.configurationModel()
}

/** The CTS base configuration of [provider], again whenever it changes. */
fun observeBaseConfiguration(provider: DcmManifestProvider, monitoring: SystemMonitoringParameter): Observable<CtsBaseConfiguration> =
    ServiceClientCacheConfiguration.fetchCtsBaseConfiguration(provider, monitoring).map { it.data }
