/*
 * Narrows a ConfigurationModel to MigrationConfiguration with a plain cast, so passing any other
 * model type throws ClassCastException.
 */
package de.meldalio.tv.configuration.backend

import app.config3.ConfigurationModel
import app.config3.MigrationConfiguration

/**
 * Cast mapper: castet ein [ConfigurationModel] auf [MigrationConfiguration].
 */
internal object MigrationConfigurationCast : (ConfigurationModel) -> MigrationConfiguration {
    override fun invoke(data: ConfigurationModel): MigrationConfiguration = data as MigrationConfiguration
}
