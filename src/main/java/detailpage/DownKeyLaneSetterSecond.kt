package detailpage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.geometry.Offset
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import kotlin.jvm.internal.Ref

/** Sets the lane state from the last key pressed: Above after DOWN_KEY, Below otherwise. */
internal class DownKeyLaneSetterSecond(
    private val label:   MutableState<LaneState>,
    private val keyCode: Ref.ObjectRef<KeyCodeConfig>,
) : suspend (Density, Offset) -> Unit {
    override suspend fun invoke(density: Density, position: Offset) {
        // Reads the shared ref at call time, so the most recently recorded key decides; any key
        // other than DOWN_KEY yields Below.
        label.value = if (keyCode.element == KeyCodeConfig.DOWN_KEY) LaneState.Above else LaneState.Below
    }
}
