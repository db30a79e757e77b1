/*
 * Data-class implementation of ModuleParams, passed to start and on to every phase hook.
 */
package app.base

import de.meldalio.configuration.ConfigurationEnvironment

data class BaseModuleParams(
    override val context: Any,
    override val environment: ConfigurationEnvironment,
) : ModuleParams
