package compose.router

import androidx.compose.runtime.saveable.SaveableStateRegistry
import de.meldalio.android.compose.router.RouterException
import de.meldalio.util.log.Logger

/**
 * Class for managing location state data.
 *
 * @property stateData Map containing the serialized state data.
 */
class LocationState(internal val stateData: Map<String, List<Any?>>? = null) {
    /**
     * Must be set before registry is first read. The lazy block reads it only on that first
     * access.
     */
    var parentStateRegistry: SaveableStateRegistry? = null

    /**
     * Built on first access and cached. If parentStateRegistry is null at that point,
     * RouterException is thrown and the next access tries again.
     */
    internal val registry by lazy {
        val stateRegistry = parentStateRegistry
        if (stateRegistry == null) {
            throw RouterException("The parentStateRegistry is not set.")
        }

        RestoredValuesRegistry(stateData, stateRegistry::canBeSaved)
    }

    init {
        // Log at verbose level.
        val handler = Logger.handler
        if (handler != null && Logger.level <= Logger.Level.VERBOSE) {
            handler(LocationState.TAG, "constructor $this", null, null, null)
        }
    }

    companion object {}

    /**
     * Releases any resources held by this LocationState.
     *
     * This method resets the registry of restored keys, effectively cleaning up
     * any temporary state data associated with this location.
     */
    internal fun release() {
        // Reads registry, so this also throws when parentStateRegistry is unset.
        registry.clearRestoredKeys()
    }

    /**
     * Creates persistable state data from this LocationState.
     *
     * @return A cloned map of the state data.
     */
    internal fun saveState(): LocationState {
        // The snapshot becomes stateData of a new LocationState. That instance builds its own
        // registry from it once its parentStateRegistry is set.
        val snapshot = registry.performSave()

        // Log at verbose level.
        val handler = Logger.handler
        if (handler != null && Logger.level <= Logger.Level.VERBOSE) {
            handler(LocationState.TAG, "saveState keys: ${snapshot.keys.size}", null, null, null)
        }

        return LocationState(snapshot)
    }

    override fun toString(): String {
        return "LocationState(stateData=$stateData)"
    }
}
