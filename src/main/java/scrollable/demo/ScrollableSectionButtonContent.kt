/*
 * Draws a red, half-size box holding the tagged button btn04, faded by an alpha Animatable owned
 * by the caller, so animations run elsewhere can show or hide it. It must be called with a
 * PositionTracker receiver, whose positionModifier places the box.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import app.lane.PositionTracker
import app.ui.button.ButtonComponents
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton

/**
 * Reading alpha.value during composition makes each animation frame recompose the box with the new
 * opacity.
 */
class ScrollableSectionButtonContent(private val alpha: Animatable<Float, AnimationVector1D>) {
    /**
     * Box for positioning the fourth button
     */
    @Composable
    fun PositionTracker.layoutButtonBox() {
        val width = 400.dp
        // Both sides are divided by this factor, so 400.dp by 500.dp becomes 200.dp by 250.dp.
        val half = 2f
        val modifier = positionModifier(Modifier)
            .layoutId("4")
            .size(width = width / half, height = 500.dp / half)
            .alpha(alpha.value)
            .background(Color.Red)
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The button's layoutId and tag are both btn04, separate from the box's layoutId 4.
            ButtonComponents.TaggedButton(
                styles = StyleCatalog.STYLES,
                modifier = Modifier.align(alignment = Alignment.TopCenter),
                layoutId = "btn04",
                tag = "btn04"
            )
        }
    }
}
