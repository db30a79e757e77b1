/*
 * Draws a cyan 100 by 200 dp box that carries the given PositionTracker's modifier, with the
 * "btn01" tagged button pinned to its top centre.
 */
package scrollable.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.lane.PositionTracker
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton

object Button01Content {
    @Composable
    fun renderButton01(scope: PositionTracker) {
        // The tracker's modifier starts the chain, so size and background are applied after it;
        // 200.dp / 2 gives a width of 100 dp and 400.dp / 2 a height of 200 dp.
        Box(
            modifier = scope
                .positionModifier(Modifier)
                .size(width = 200.dp / 2, height = 400.dp / 2)
                .background(Color.Cyan)
        ) {
            ButtonComponents.TaggedButton(buttonId = "btn01", text = "btn01", modifier = Modifier.align(Alignment.TopCenter))
        }
    }
}
