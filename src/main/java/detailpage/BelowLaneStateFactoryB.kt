/*
 * Returns a new mutable state set to LaneState.Below on every call. No instance is shared between
 * callers.
 */
package detailpage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import de.meldalio.android.compose.foundation.LaneState

object BelowLaneStateFactoryB : () -> MutableState<LaneState> {
    override fun invoke(): MutableState<LaneState> {
        return mutableStateOf(LaneState.Below)
    }
}
