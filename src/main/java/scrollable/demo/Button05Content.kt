/*
 * Draws a light grey box 100 dp wide and 300 dp tall (600.dp / 2) that carries the tracker's
 * modifier, and pins the "btn05" tagged button to its bottom centre.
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

object Button05Content {
    @Composable
    fun renderButton05(scope: PositionTracker) {
        Box(
            modifier = scope
                .positionModifier(Modifier)
                .size(width = 200.dp / 2, height = 600.dp / 2)
                .background(Color.LightGray)
        ) {
            // BottomCenter puts the button at the foot of the 300 dp box, so it sits near the far
            // end of the tracked area.
            ButtonComponents.TaggedButton(buttonId = "btn05", text = "btn05", modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}
