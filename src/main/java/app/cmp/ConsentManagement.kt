package app.cmp

import app.cmp.model.CmpEnvironment
import cache.ConfigHolder
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.rxjava.ObservableConnectionManager

/**
 * The consent management context: the app's environment, its connection manager and the consent
 * platform's environments. The platform registers it at start.
 */
class ConsentManagement(
    val environment: ConfigurationEnvironment,
    val connectionManager: ObservableConnectionManager,
    val cmpEnvironment: CmpEnvironment
) {
    companion object {
        private val holder = ConfigHolder<ConsentManagement>()

        val instance: ConsentManagement get() = holder.value

        fun register(source: ConsentManagement) {
            holder.value = source
        }
    }
}
