/*
 * Draws one cyan section box whose opacity follows an Animatable, with a styled button pinned to
 * its top center. The PositionTracker supplies the starting modifier, and the box carries layout
 * id "1" so a parent layout can pick it out.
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
import app.ui.button.Button
import app.ui.button.StyleCatalog
import app.lane.PositionTracker

internal class SectionButtonContent(
    private val alpha: Animatable<Float, AnimationVector1D>,
) {
    @Composable
    fun Content(
        scrollableSection: PositionTracker
    ) {
        val FOUR_HUNDRED_DP = 400.dp
        val SIX_HUNDRED_DP = 600.dp
        val layoutModifier = scrollableSection.positionModifier(Modifier).layoutId("1")

        // Halving gives a 200 by 300 dp box. Reading alpha.value during composition makes each
        // animation frame recompose the box with the new opacity.
        Box(
            modifier = layoutModifier
                .size(FOUR_HUNDRED_DP / 2, SIX_HUNDRED_DP / 2)
                .alpha(alpha.value)
                .background(Color.Cyan)
        ) {
            StyleCatalog.STYLES.Button(
                Modifier.align(Alignment.TopCenter),
                "btn01",
                "btn01"
            )
        }
    }
}
