/*
 * Downcasts a ConfigurationModel to CtsBaseConfiguration with as; any other type throws
 * ClassCastException, and CtsBaseFilter tests that same type.
 */
package de.meldalio.tv.configuration.backend

import app.config3.ConfigurationModel
import app.config3.CtsBaseConfiguration

internal object CtsBaseCast : (ConfigurationModel) -> CtsBaseConfiguration {
    override fun invoke(data: ConfigurationModel): CtsBaseConfiguration = data as CtsBaseConfiguration
}
