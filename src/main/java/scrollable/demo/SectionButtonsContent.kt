/*
 * Draws two blue boxes, each faded by its own Animatable. The first is a 200 dp square tagged
 * "5a". The second is a 200 by 100 dp box tagged "5" that starts from the PositionTracker's
 * modifier and holds two styled buttons at its top and bottom center.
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

internal class SectionButtonsContent(
    private val alphaA: Animatable<Float, AnimationVector1D>,
    private val alphaB: Animatable<Float, AnimationVector1D>
) {
    @Composable
    fun Content(
        scrollableSection: PositionTracker
    ) {
        val TWO_HUNDRED_DP = 200.dp
        // Only the second box goes through positionModifier; this square carries just its layout
        // id, size and fading.
        val layoutModifier = Modifier.layoutId("5a")
        Box(
            modifier = layoutModifier
                .size(TWO_HUNDRED_DP, TWO_HUNDRED_DP)
                .alpha(alphaA.value)
                .background(
                    Color.Blue
                        .copy(alpha = 0.5f)
                )
        ) {
        }
        // Half the square's height, 200 by 100 dp, with the two buttons aligned to its opposite
        // edges.
        Box(
            modifier = scrollableSection.positionModifier(Modifier)
                .layoutId("5")
                .size(TWO_HUNDRED_DP, TWO_HUNDRED_DP / 2)
                .alpha(alphaB.value)
                .background(Color.Blue)
        ) {
            StyleCatalog.STYLES.Button(
                Modifier.align(Alignment.TopCenter),
                "btn05",
                "btn05"
            )
            StyleCatalog.STYLES.Button(
                Modifier.align(Alignment.BottomCenter),
                "btn05a",
                "btn05a"
            )
        }
    }
}
