package de.meldalio.tv.configuration.backend

import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.configuration.model.dcm.Bootstrap
import meta.info.cache.ServiceResult
import dcm.DcmManifestProvider
import app.config3.OpenIdWellKnownConfiguration

internal class WellKnownFetch(
    private val provider: DcmManifestProvider,
    private val bootstrap: ServiceResult<Bootstrap>,
    private val holder: SystemMonitoringParameter,
) {
    /**
     * Suspends; the well-known URL is the bootstrap's sign-in (SAM3) address, and the
     * monitoring holder is passed through.
     */
    suspend fun fetch(): ServiceResult<OpenIdWellKnownConfiguration> =
        provider.serviceClient.loadWellKnown(
            bootstrap.data.baseSettings.sam3Url,
            holder
        )
}
