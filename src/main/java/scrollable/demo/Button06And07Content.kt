/*
 * Draws a single blue 100 by 400 dp box that carries the tracker's modifier and holds two tagged
 * buttons. Because both buttons share the same tracked box, the one tracker covers them together.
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

object Button06And07Content {
    @Composable
    fun renderButtons06And07(scope: PositionTracker) {
        Box(
            modifier = scope
                .positionModifier(Modifier)
                .size(width = 200.dp / 2, height = 800.dp / 2)
                .background(Color.Blue)
        ) {
            // CenterStart sets "btn06" against the start edge, 200 dp down the 400 dp box.
            ButtonComponents.TaggedButton(buttonId = "btn06", text = "btn06", modifier = Modifier.align(Alignment.CenterStart))
            // BottomEnd sets "btn07" in the far corner, below and across from "btn06" in the same
            // box.
            ButtonComponents.TaggedButton(buttonId = "btn07", text = "btn07", modifier = Modifier.align(Alignment.BottomEnd))
        }
    }
}
