/*
 * Fades a graphics layer out as the scroll position grows, converting its Dp bounds to pixels in
 * the layer's density on every call.
 */
package app.player.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Dp

import kotlin.math.max
import kotlin.math.min

internal class FadeGraphicsLayer(
    private val scrollState: ScrollState,
    private val startFadePx: Dp,
    private val endFadePx: Dp,
    private val totalPx: Dp
) {

    fun applyGraphicsAlpha(graphicsLayerScope: GraphicsLayerScope) {
        val startFade = with(graphicsLayerScope) { startFadePx.toPx() }
        val endFade = with(graphicsLayerScope) { endFadePx.toPx() }
        val totalFade = with(graphicsLayerScope) { totalPx.toPx() }
        // Example: start 100px, end 20px, total 200px; scroll 80 gives 1, scroll 180 gives 0.5,
        // and scroll 280 or more gives 0 after clamping.
        val computed = 1F - (scrollState.value - startFade + endFade) / totalFade
        graphicsLayerScope.alpha = max(0F, min(1F, computed))
    }
}
