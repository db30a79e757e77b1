package app.clientconfig

import app.config3.PadiConfiguration
import app.config3.VodConfiguration
import app.monitoring.context.SystemMonitoringParameter
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult

/** The configuration [source] gives, asked for with [parameters]. */
fun <T : Any> observeConfiguration(source: (SystemMonitoringParameter) -> Observable<T>, parameters: SystemMonitoringParameter): Observable<T> =
    source(parameters)

/** The streaming partners' configuration the settings' streaming services page reads. */
object PartnerInfo {
    /**
     * The configuration that holds the partner selection page's link: the VOD configuration (its
     * streamingPartnerSelectionUrl). The PADI [repository] the page hands in holds no such link and
     * is not read.
     */
    @Suppress("UNUSED_PARAMETER")
    fun observeConfig(repository: (SystemMonitoringParameter) -> Observable<ServiceResult<PadiConfiguration>>, parameters: SystemMonitoringParameter): Observable<VodConfiguration> =
        DcmRepositories.factory.vodConfiguration(parameters)
}
