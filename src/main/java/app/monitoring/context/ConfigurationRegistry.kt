/*
 * Keeps a process-wide map of registered configurations under random UUID keys. A caller registers
 * a configuration, holds the returned key and later removes that entry with it. Aggregation reads
 * every registered configuration at once and merges their item lists.
 */
package app.monitoring.context

import de.meldalio.util.log.Logger
import java.util.UUID

object ConfigurationRegistry {
    /** The pages' configurations by page, as the player pages name theirs. */
    object Pages {
        object VODPlayerConfiguration {
            val instance: Configuration get() = Configuration.VODPlayerConfiguration
        }
    }

    /**
     * A plain HashMap with no locking. The same configuration object may sit under several keys,
     * and each entry is counted again in aggregation.
     */
    private val configurations: HashMap<UUID, Configuration> = HashMap()

    fun addConfiguration(config: Configuration): UUID {
        // Each call draws a fresh key, so adding the same configuration twice makes two entries
        // that need two removals.
        val key = UUID.randomUUID()
        configurations[key] = config
        val tag = getTag()
        val writer = Logger.logWriter
        if (writer != null && Logger.logLevel <= Logger.Level.VERBOSE) {
            writer(tag, "addConfiguration: $config with key $key", null, null, null)
        }
        return key
    }

    /**
     * Returns the secondary items first and the primary items second. With nothing registered,
     * both lists are empty. Example: registering LTVPlayerConfiguration and
     * SystemMonitoringUIContextDemoConfiguration yields five secondary items and one primary item.
     */
    fun getAllConfigurationItems(): Pair<List<String>, List<String>> {
        val configs = configurations.values
        val second = configs.map { it.secondaryItems }.flatten()
        val primary = configs.map { it.primaryItems }.flatten()
        return second to primary
    }

    fun removeConfiguration(key: UUID) {
        val tag = getTag()
        val writer = Logger.logWriter
        if (writer != null && Logger.logLevel <= Logger.Level.VERBOSE) {
            writer(tag, "removeConfiguration: with key $key", null, null, null)
        }
        // Removing an unknown key leaves the map unchanged.
        configurations.remove(key)
    }

    /**
     * Subclasses override only the lists they fill. Their getters build a new list on every read.
     */
    sealed class Configuration {
        open val primaryItems: List<String> = emptyList()
        open val secondaryItems: List<String> = emptyList()

        data object VODPlayerConfiguration : Configuration() {
            override val secondaryItems: List<String>
                get() = listOf(
                    "0711"
                )
        }

        data object LTVPlayerConfiguration : Configuration() {
            override val secondaryItems: List<String>
                get() = listOf(
                    "0511",
                    "0512",
                    "0513",
                    "0552"
                )
        }

        data object SystemMonitoringUIContextDemoConfiguration : Configuration() {
            override val primaryItems: List<String>
                get() = listOf(
                    "051103"
                )

            override val secondaryItems: List<String>
                get() = listOf(
                    "0511"
                )
        }

        data object DefaultConfiguration : Configuration()
    }
}
