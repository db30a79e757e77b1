package appconfig

import app.configuration.ConfigurationRegistry
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.errorhandling.ConfigurationException

/**
 * The app's configuration as the modules set it up: the environment is the one that
 * ConfigurationModule keeps in ConfigurationRegistry; reading it before that throws.
 */
class AppConfiguration private constructor() {
    val environment: ConfigurationEnvironment
        get() = ConfigurationRegistry.environment ?: throw ConfigurationException("The configuration is not loaded yet.")

    companion object {
        private val shared = AppConfiguration()

        fun instance(): AppConfiguration = shared
    }
}
