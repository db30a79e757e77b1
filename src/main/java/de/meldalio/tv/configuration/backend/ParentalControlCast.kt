/*
 * Downcasts a ConfigurationModel to ParentalControlConfiguration with as; any other type throws
 * ClassCastException, as ParentalControlFilter's check reflects.
 */
package de.meldalio.tv.configuration.backend

import app.config3.ConfigurationModel
import app.config3.ParentalControlConfiguration

internal object ParentalControlCast : (ConfigurationModel) -> ParentalControlConfiguration {
    override fun invoke(data: ConfigurationModel) = data as ParentalControlConfiguration
}
