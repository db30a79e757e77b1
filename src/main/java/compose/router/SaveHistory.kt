/*
 * Writes the stack for saved state, with each location's state data under its id and the
 * MutableState itself under history and locations, for RestoreHistory to read. last() throws on an
 * empty stack.
 */
package compose.router

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaverScope
import de.meldalio.util.log.Logger

internal object SaveHistory : (SaverScope, MutableState<List<Location<*>>>) -> Map<String, Any?> {

    override fun invoke(scope: SaverScope, state: MutableState<List<Location<*>>>): Map<String, Any?> {
        Logger.d("historySaver", "save history")

        // The last location in the stack is saved as its copy.
        val locations = state.value.dropLast(1) + state.value.last().copy()

        return locations.associate { it.id.toString() to it.locationState.stateData } +
            mapOf("history" to mapOf("locations" to state))
    }
}
