/*
 * Narrows a ConfigurationModel to NetflixConfiguration with a plain cast; any other model type
 * throws ClassCastException at the call.
 */
package de.meldalio.tv.configuration.backend

import app.config3.ConfigurationModel
import app.config3.NetflixConfiguration

/**
 * Cast mapper: castet ein [ConfigurationModel] auf [NetflixConfiguration].
 */
internal object NetflixCast : (ConfigurationModel) -> NetflixConfiguration {
    override fun invoke(data: ConfigurationModel): NetflixConfiguration = data as NetflixConfiguration
}
