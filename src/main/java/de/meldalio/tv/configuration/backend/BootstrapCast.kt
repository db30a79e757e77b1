/*
 * Downcasts a ConfigurationModel to SamConfiguration, aliased BootstrapConfiguration, with as; any
 * other type throws ClassCastException, and BootstrapFilter tests that same type.
 */
package de.meldalio.tv.configuration.backend

import app.config3.SamConfiguration as BootstrapConfiguration
import app.config3.ConfigurationModel

internal object BootstrapCast : (ConfigurationModel) -> BootstrapConfiguration {
    override fun invoke(data: ConfigurationModel): BootstrapConfiguration = data as BootstrapConfiguration
}
