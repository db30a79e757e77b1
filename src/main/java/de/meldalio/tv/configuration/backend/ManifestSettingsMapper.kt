/*
 * Hands the whole DCM manifest response, not a single section, to PadiConfiguration.fromManifest
 * and returns the resulting PadiConfiguration.
 */
package de.meldalio.tv.configuration.backend

import app.config3.PadiConfiguration
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse

/**
 * Mapper: DcmManifestResponse → PadiConfiguration.
 */
internal object ManifestSettingsMapper : (DcmManifestResponse) -> PadiConfiguration {
    override fun invoke(manifest: DcmManifestResponse): PadiConfiguration {
        return PadiConfiguration.fromManifest(manifest)
    }
}
