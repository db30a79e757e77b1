/*
 * Parameters every module receives in the config and run phases; context is typed only as Any.
 */
package app.base

import de.meldalio.configuration.ConfigurationEnvironment

interface ModuleParams {
    val environment: ConfigurationEnvironment
    val context: Any
}
