/*
 * Builds the PADI configuration stream from the DCM manifest, mapping each manifest item with
 * ManifestSettingsMapper. Errors are reported under the GetPADIConfiguration code inside the
 * withCache call, and a final mapItems passes each PadiConfiguration through unchanged.
 */
package de.meldalio.tv.configuration.backend

import io.reactivex.rxjava3.core.Observable
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.systemmonitoring.reportErrors
import meta.info.cache.ServiceResult
import meta.info.cache.mapItems
import dcm.DcmManifestProvider
import app.config3.ConfigurationModel
import app.config3.PadiConfiguration

internal class PadiConfigFetch(
    private val provider: DcmManifestProvider,
    private val holder: SystemMonitoringParameter,
) : () -> Observable<ServiceResult<ConfigurationModel>> {

    override operator fun invoke(): Observable<ServiceResult<ConfigurationModel>> {
        val clientCacheConfiguration = ServiceClientCacheConfiguration.ConfigurationFetchers
        // The manifest is fetched with this fetcher's provider and monitoring holder, the same way
        // PconFetch does it.
        val manifest = clientCacheConfiguration.fetchManifest(provider, holder)

        return clientCacheConfiguration.withCache(
            manifest
                .mapItems(ManifestSettingsMapper)
                .reportErrors(
                    clientCacheConfiguration.classID(),
                    ServiceClientCacheConfiguration.CodeIDs.GetPADIConfiguration,
                ),
        )
            .mapItems { data: PadiConfiguration -> data }
    }
}
