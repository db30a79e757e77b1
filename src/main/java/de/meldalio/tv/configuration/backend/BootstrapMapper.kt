/*
 * Turns a fetched Bootstrap into a CltConfiguration by handing only its clt part to
 * CltConfiguration.create.
 */
package de.meldalio.tv.configuration.backend

import app.config3.CltConfiguration
import de.meldalio.tv.configuration.model.dcm.Bootstrap

/**
 * Mapper: Bootstrap → CltConfiguration.
 */
internal object BootstrapMapper : (Bootstrap) -> CltConfiguration {
    override fun invoke(bootstrap: Bootstrap): CltConfiguration {
        return CltConfiguration.create(bootstrap.clt)
    }
}
