/*
 * Derives a ParentalControlConfiguration from a DCM manifest response through
 * ParentalControlConfiguration.fromManifest; PconFetch applies it to each manifest item.
 */
package de.meldalio.tv.configuration.backend

import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import app.config3.ParentalControlConfiguration

internal object ParentalControlFromManifest : (DcmManifestResponse) -> ParentalControlConfiguration {
    override fun invoke(manifest: DcmManifestResponse): ParentalControlConfiguration =
        ParentalControlConfiguration.fromManifest(manifest)
}
