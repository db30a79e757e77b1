/*
 * Each call returns a new MutableState<LaneState> starting at Below, so callers never share one
 * instance.
 */
package detailpage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import de.meldalio.android.compose.foundation.LaneState

internal object DefaultLaneStateHolder : () -> MutableState<LaneState> {
    override fun invoke() = mutableStateOf<LaneState>(LaneState.Below)
}
