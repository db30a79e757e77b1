package de.meldalio.tv.configuration.backend

import app.config3.ConfigurationModel
import app.config3.NetflixConfiguration

/**
 * Identity mapper: liefert die NetflixConfiguration unverändert als [ConfigurationModel].
 */
internal object NetflixConfigurationIdentity : (NetflixConfiguration) -> ConfigurationModel {
    /**
     * Same instance is returned; the static type merely widens to ConfigurationModel.
     */
    override fun invoke(data: NetflixConfiguration): ConfigurationModel = data
}
