/*
 * Builds a CtsBaseConfiguration from a Bootstrap through CtsBaseConfiguration.fromBootstrap;
 * CtsBaseFetch applies it to each bootstrap item.
 */
package de.meldalio.tv.configuration.backend

import de.meldalio.tv.configuration.model.dcm.Bootstrap
import app.config3.CtsBaseConfiguration

internal object CtsBaseFromBootstrap : (Bootstrap) -> CtsBaseConfiguration {
    override fun invoke(bootstrap: Bootstrap): CtsBaseConfiguration =
        CtsBaseConfiguration.fromBootstrap(bootstrap)
}
