package cache

import de.meldalio.errorhandling.ConfigurationException
import tv.bratezo.cache.ContextHolder

/**
 * A mutable holder for a configuration value; reading it before it was set fails.
 */
internal class ConfigHolder<T : Any> : ContextHolder<T> {
    private var backing: T? = null

    /**
     * Reads throw ConfigurationException until the first set. Later sets replace the value, which
     * can never be cleared again.
     */
    override var value: T
        get() = backing ?: throw ConfigurationException("The configuration for this context is not complete.")

        set(value) {
            backing = value
        }
}
