package de.meldalio.tv.configuration.backend

import io.reactivex.rxjava3.core.Observable
import Qa.SystemMonitoringParameter
import de.meldalio.systemmonitoring.reportFetch
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems
import dcm.DcmManifestProvider
import app.config3.ConfigurationModel
import app.config3.ParentalControlConfiguration

/**
 * Fetches the parental control configuration from the manifest request and reports the fetch under
 * GetPconConfiguration.
 */
internal class PconFetch(
    private val provider: DcmManifestProvider,
    private val holder: SystemMonitoringParameter,
) : () -> Observable<ServiceResult<ConfigurationModel>> {

    override operator fun invoke(): Observable<ServiceResult<ConfigurationModel>> {
        val clientCacheConfiguration = ServiceClientCacheConfiguration.Companion
        val manifest = clientCacheConfiguration.buildRequest(provider, holder = holder)

        // The closing mapItems passes each item through unchanged and only restates its type.
        return clientCacheConfiguration.fetchConfig(
            manifest
                .mapItems(ParentalControlFromManifest)
                .reportFetch(
                    clientCacheConfiguration.classId,
                    ServiceClientCacheConfiguration.CodeIDs.GetPconConfiguration,
                )
        ).mapItems { data: ParentalControlConfiguration -> data }
    }
}
