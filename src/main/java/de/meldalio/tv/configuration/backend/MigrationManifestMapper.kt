/*
 * Builds a MigrationConfiguration from the entire DCM manifest response through
 * MigrationConfiguration.fromManifest, without picking out a section first.
 */
package de.meldalio.tv.configuration.backend

import app.config3.MigrationConfiguration
import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse

internal object MigrationManifestMapper : (DcmManifestResponse) -> MigrationConfiguration {
    override fun invoke(manifest: DcmManifestResponse): MigrationConfiguration {
        return MigrationConfiguration.fromManifest(manifest)
    }
}
