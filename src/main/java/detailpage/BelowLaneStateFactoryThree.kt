package detailpage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import de.meldalio.android.compose.foundation.LaneState

// Creates a lane state that starts Below.
internal object BelowLaneStateFactoryThree : () -> MutableState<LaneState> {
    /**
     * Each call builds a new state object, starting at Below.
     */
    override fun invoke() = mutableStateOf(LaneState.Below)
}
