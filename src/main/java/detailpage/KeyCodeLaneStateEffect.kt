/*
 * A suspend (Density, Offset) callback that ignores both arguments and sets the shared lane state
 * from a key held in a mutable reference.
 */
package detailpage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import kotlin.jvm.internal.Ref

class KeyCodeLaneStateEffect(
    private val label: MutableState<LaneState>,
    private val keyCode: Ref.ObjectRef<KeyCodeConfig>
) : suspend (Density, Offset) -> Unit {
    override suspend fun invoke(density: Density, offset: Offset) {
        // The element is read on each call, so DOWN_KEY gives Above and any other key gives Below.
        label.value = keyCode.element.let { keyCode ->
            if (keyCode == KeyCodeConfig.DOWN_KEY) LaneState.Above else LaneState.Below
        }
    }
}
