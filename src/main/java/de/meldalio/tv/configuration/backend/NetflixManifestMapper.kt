/*
 * Passes only the netflix section of a DCM manifest response to NetflixConfiguration.fromDto and
 * returns the resulting configuration.
 */
package de.meldalio.tv.configuration.backend

import app.config3.NetflixConfiguration
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse

internal object NetflixManifestMapper : (DcmManifestResponse) -> NetflixConfiguration {
    override fun invoke(manifest: DcmManifestResponse): NetflixConfiguration {
        return NetflixConfiguration.fromDto(manifest.netflix)
    }
}
