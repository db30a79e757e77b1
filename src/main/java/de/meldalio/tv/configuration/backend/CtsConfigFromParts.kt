/*
 * Merges a CTS base configuration and a DCM manifest into one CtsConfiguration through
 * CtsConfiguration.create; CtsFetch applies it to each combined pair of the two.
 */
package de.meldalio.tv.configuration.backend

import de.meldalio.tv.configuration.model.dcm.DcmManifestResponse
import app.config3.CtsBaseConfiguration
import app.config3.CtsConfiguration

internal object CtsConfigFromParts : (CtsBaseConfiguration, DcmManifestResponse) -> CtsConfiguration {

    override fun invoke(
        baseConfiguration: CtsBaseConfiguration,
        manifest: DcmManifestResponse
    ): CtsConfiguration = CtsConfiguration.create(baseConfiguration, manifest)
}
