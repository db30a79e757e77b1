package de.meldalio.tv.configuration.backend

import app.config3.ConfigurationModel
import app.config3.MigrationConfiguration

/**
 * Identity mapper: liefert die MigrationConfiguration unverändert als [ConfigurationModel].
 */
internal object MigrationConfigurationIdentity : (MigrationConfiguration) -> ConfigurationModel {
    /**
     * Same instance is returned; the static type merely widens to ConfigurationModel.
     */
    override fun invoke(data: MigrationConfiguration): ConfigurationModel = data
}
