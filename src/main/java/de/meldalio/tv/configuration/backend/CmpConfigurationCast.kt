package de.meldalio.tv.configuration.backend

import app.config3.CMPConfiguration
import app.config3.ConfigurationModel

/**
 * Cast mapper: castet ein [ConfigurationModel] auf [CMPConfiguration].
 */
internal object CmpConfigurationCast : (ConfigurationModel) -> CMPConfiguration {
    /**
     * Unchecked cast: any other model throws ClassCastException; filter with
     * CmpConfigurationFilter first.
     */
    override fun invoke(data: ConfigurationModel): CMPConfiguration = data as CMPConfiguration
}
