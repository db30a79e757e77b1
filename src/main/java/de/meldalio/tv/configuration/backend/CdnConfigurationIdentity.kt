package de.meldalio.tv.configuration.backend

import app.config3.CdnConfiguration
import app.config3.ConfigurationModel

/**
 * Identity mapper: liefert die CdnConfiguration unverändert als [ConfigurationModel].
 */
internal object CdnConfigurationIdentity : (CdnConfiguration) -> ConfigurationModel {
    /**
     * Returns the same instance; only the static type widens to ConfigurationModel.
     */
    override fun invoke(data: CdnConfiguration): ConfigurationModel = data
}
