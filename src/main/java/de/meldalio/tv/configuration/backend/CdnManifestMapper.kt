/*
 * Reads only the cdn section of a DCM manifest response and builds a CdnConfiguration from it
 * through fromManifestData.
 */
package de.meldalio.tv.configuration.backend

import app.config3.CdnConfiguration
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse

/**
 * Mapper: DcmManifestResponse → CdnConfiguration.
 */
internal object CdnManifestMapper : (DcmManifestResponse) -> CdnConfiguration {
    override fun invoke(manifest: DcmManifestResponse): CdnConfiguration {
        return CdnConfiguration.fromManifestData(manifest.cdn)
    }
}
