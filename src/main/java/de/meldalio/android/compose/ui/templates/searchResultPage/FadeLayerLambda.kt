package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Dp
import app.lane.PositionTracker

/**
 * `graphicsLayer` block that sets a section's alpha from the current scroll offset.
 */
internal class FadeLayerLambda(
    private val scope: PositionTracker,
    private val scrollState: ScrollState,
    private val padding: Dp,
) : (GraphicsLayerScope) -> Unit {
    /**
     * This runs on each layer update, so scroll changes reach alpha without recomposing the
     * section.
     */
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Start and end distance both use the padding in pixels; for example, 16.dp at density 2
        // gives 32f.
        // computeAlpha(position, maxValuePositionSection1, maxValuePositionSection2,
        // minAlphaSection1, minAlphaSection2)
        graphicsLayer.alpha = scope.computeAlpha(
            scrollState.value,
            graphicsLayer.run { padding.toPx() },
            graphicsLayer.run { padding.toPx() },
            0.4f,
            0f,
        )
    }
}
