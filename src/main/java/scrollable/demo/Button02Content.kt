/*
 * Emits two sibling boxes into the caller's layout. Only the first, a half-transparent red 100 by
 * 50 dp box, gets the tracker's modifier. The second is a solid red 100 by 400 dp box holding the
 * "btn02" button at its top start corner.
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

object Button02Content {
    @Composable
    fun renderButton02(scope: PositionTracker) {
        // This empty box is the only element given the tracker's modifier, so the button's box
        // below does not carry it.
        Box(
            modifier = scope
                .positionModifier(Modifier)
                .size(width = 200.dp / 2, height = 100.dp / 2)
                .background(Color.Red.copy(alpha = 0.5f))
        ) {
        }

        // 800.dp / 2 makes this box 400 dp tall, eight times the tracked box; where it sits
        // relative to that box is decided by the caller's layout.
        Box(
            modifier = Modifier
                .size(width = 200.dp / 2, height = 800.dp / 2).background(Color.Red)
        ) {
            ButtonComponents.TaggedButton(buttonId = "btn02", text = "btn02", modifier = Modifier.align(Alignment.TopStart))
        }
    }
}
