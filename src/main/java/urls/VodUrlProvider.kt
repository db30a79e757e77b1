package urls

import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import io.reactivex.rxjava3.core.Observable

/** The addresses the VOD requests start from, read from the VOD configuration. */
object VodUrlProvider {
    /** The VOD base address (the configuration's home URL), again whenever the configuration changes. */
    fun baseUrl(monitoringParameter: SystemMonitoringParameter): Observable<String> =
        ServiceClientCacheConfiguration.fetchVodConfiguration(DcmManifestProvider.getInstance(), monitoringParameter).map { it.data.homeUrl }
}
