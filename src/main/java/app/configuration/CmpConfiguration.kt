package app.configuration

import de.meldalio.configuration.ConfigurationEnvironment

/**
 * The consent platform's configuration: the app's environment, which names the platform's API, BSS
 * and gateway environments alike.
 */
data class CmpConfiguration(val environment: ConfigurationEnvironment) {
    val apiEnvironment: String get() = environment.name
    val bssEnvironment: String get() = environment.name
    val gatewayEnvironment: String get() = environment.name
}

/**
 * Throws ConfigurationException until ConfigurationModule has stored the environment.
 */
fun AppContext.getCmpConfiguration(): CmpConfiguration =
    CmpConfiguration(ConfigurationRegistry.environment ?: throw de.meldalio.errorhandling.ConfigurationException("The configuration is not loaded yet."))
