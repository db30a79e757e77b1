/*
 * Emits two sibling boxes into the caller's layout, in the reverse arrangement of Button02Content.
 * A half-transparent green 100 by 50 dp box comes first without tracking. It is followed by a
 * solid green 100 by 400 dp box that carries the tracker's modifier and holds the "btn04" button.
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

object Button04Content {
    @Composable
    fun renderButton04(scope: PositionTracker) {
        // This box gets a plain Modifier, so it is laid out but not tied to the tracker.
        Box(
            modifier = Modifier
                .size(width = 200.dp / 2, height = 100.dp / 2)
                .background(Color.Green.copy(alpha = 0.5f))
        ) {
        }

        Box(
            modifier = scope
                .positionModifier(Modifier)
                .size(width = 200.dp / 2, height = 800.dp / 2)
                .background(Color.Green)
        ) {
            // CenterEnd places the button against the end edge halfway down the 400 dp box, 200 dp
            // from its top.
            ButtonComponents.TaggedButton(buttonId = "btn04", text = "btn04", modifier = Modifier.align(Alignment.CenterEnd))
        }
    }
}
