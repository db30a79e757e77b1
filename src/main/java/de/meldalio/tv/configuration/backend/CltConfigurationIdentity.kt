package de.meldalio.tv.configuration.backend

import app.config3.CltConfiguration
import app.config3.ConfigurationModel

/**
 * Identity mapper: liefert die CltConfiguration unverändert als [ConfigurationModel].
 */
internal object CltConfigurationIdentity : (CltConfiguration) -> ConfigurationModel {
    /**
     * Returns the same instance; only the static type widens to ConfigurationModel.
     */
    override fun invoke(data: CltConfiguration): ConfigurationModel = data
}
