/*
 * Downcasts a ConfigurationModel to PadiConfiguration with as; any other type throws
 * ClassCastException, as PadiConfigFilter's check reflects.
 */
package de.meldalio.tv.configuration.backend

import app.config3.ConfigurationModel
import app.config3.PadiConfiguration

internal object PadiConfigCast : (ConfigurationModel) -> PadiConfiguration {
    override fun invoke(data: ConfigurationModel) = data as PadiConfiguration
}
