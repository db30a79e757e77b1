package de.meldalio.tv.configuration.backend

import app.config3.CdnConfiguration
import app.config3.ConfigurationModel

/**
 * Cast mapper: castet ein [ConfigurationModel] auf [CdnConfiguration].
 */
internal object CdnCast : (ConfigurationModel) -> CdnConfiguration {
    /**
     * Unchecked cast: any other model throws ClassCastException; filter with CdnFilter first.
     */
    override fun invoke(data: ConfigurationModel): CdnConfiguration = data as CdnConfiguration
}
