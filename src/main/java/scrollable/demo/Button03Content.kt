/*
 * Wraps a fixed 100 by 100 dp square in a dark grey box that carries the tracker's modifier, and
 * centres the "btn03" tagged button inside the square.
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

object Button03Content {
    @Composable
    fun renderButton03(scope: PositionTracker) {
        // No size is set here, so this box wraps its child and ends up 100 by 100 dp (200.dp / 2
        // each way), with the grey background covering exactly that area.
        Box(
            modifier = scope
                .positionModifier(Modifier)
                .background(Color.DarkGray)
        ) {
            Box(
                modifier = Modifier
                    .size(width = 200.dp / 2, height = 200.dp / 2)
            ) {
                // Centred in the 100 dp square, the button sits 50 dp from each edge of the
                // tracked box.
                ButtonComponents.TaggedButton(buttonId = "btn03", text = "btn03", modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}
