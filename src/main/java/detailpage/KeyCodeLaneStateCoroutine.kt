/*
 * Suspend callback that sets the lane state from the key code held in a shared reference. The
 * density and offset it receives are not used.
 */
package detailpage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import kotlin.jvm.internal.Ref

class KeyCodeLaneStateCoroutine(private val laneState: MutableState<LaneState>, private val keyCode: Ref.ObjectRef<KeyCodeConfig>) : suspend (Density, Offset) -> Unit {
    override suspend fun invoke(density: Density, offset: Offset) {
        // Only DOWN_KEY yields Above, and any other value in the reference yields Below. If
        // KeyCodeCaptureLambda filled the same reference with DOWN_KEY, the lane becomes Above.
        laneState.value = when(keyCode.element) {
            KeyCodeConfig.DOWN_KEY -> LaneState.Above
            else -> LaneState.Below
        }
    }
}
