package de.meldalio.tv.configuration.backend

import app.config3.CMPConfiguration
import app.config3.ConfigurationModel

/**
 * Identity mapper: liefert die CMPConfiguration unverändert als [ConfigurationModel].
 */
internal object CmpConfigurationIdentity : (CMPConfiguration) -> ConfigurationModel {
    /**
     * Returns the same instance; only the static type widens to ConfigurationModel.
     */
    override fun invoke(data: CMPConfiguration): ConfigurationModel = data
}
