/*
 * Rebuilds the stack from the map that SaveHistory writes. It takes the saved MutableState under
 * history and locations, and replaces each location with a new one that has the same fields and a
 * LocationState made from the data stored under that location's id.
 */
package compose.router

import androidx.compose.runtime.MutableState
import de.meldalio.util.log.Logger

internal object RestoreHistory : (Map<String, Any?>) -> MutableState<List<Location<*>>> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(dataMap: Map<String, Any?>): MutableState<List<Location<*>>> {
        Logger.d("historySaver", "restore history")

        // The non-null cast throws if the history entry or its locations value is missing.
        val locationsState = (dataMap["history"] as Map<String, Any?>?)?.get("locations") as MutableState<List<Location<*>>>
        locationsState.value = locationsState.value.map { location ->
            val stateData = dataMap[location.id.toString()] as? Map<String, List<Any?>>
            Location(
                id = location.id,
                intent = location.intent,
                locationState = LocationState(stateData),
                isBackNavigation = location.isBackNavigation,
                isExitNavigation = location.isExitNavigation,
                marker = location.marker
            )
        }

        return locationsState
    }
}
