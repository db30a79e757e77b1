/*
 * Draws a green box placed by the given PositionTracker and tagged with layout id "2", with a
 * tagged button centred inside it. The box's opacity follows the current value of the Animatable.
 * That value is read during composition, so the box recomposes while the animation runs.
 */
package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import app.lane.PositionTracker
import app.ui.button.ButtonComponents
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import androidx.compose.ui.graphics.Color

class ScrollableButtonContent(
    private val alpha: Animatable<Float, AnimationVector1D>,
) {
    @Composable
    fun composeButtonSection(scope: PositionTracker) {
        Box(
            modifier = scope
                .positionModifier(Modifier)
                .layoutId("2")
                .size(400.dp / 2f, 600.dp / 2f)
                .alpha(alpha.value)
                .background(Color.Green)
        ) {
            ButtonComponents.TaggedButton(
                config = StyleCatalog.STYLES,
                modifier = Modifier.align(Alignment.Center),
                label = "btn02",
                action = "btn02",
            )
        }
    }
}
