/*
 * Suspending (Density, Offset) callback that turns the key code held in a shared reference into a
 * lane state.
 */
package detailpage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import kotlin.jvm.internal.Ref

internal class PagePreviewKeyLambda(private val label: MutableState<LaneState>, private val keyCode: Ref.ObjectRef<KeyCodeConfig>) : suspend (Density, Offset) -> Unit {
    override suspend fun invoke(density: Density, offset: Offset) {
        // The key is read when the callback runs, not when it is built; only DOWN_KEY yields
        // Above, every other value yields Below.
        label.value =
            if (keyCode.element == KeyCodeConfig.DOWN_KEY)
                LaneState.Above
            else
                LaneState.Below
    }
}
