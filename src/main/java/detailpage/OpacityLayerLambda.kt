/*
 * Graphics layer block that sets the layer's alpha from the page state's opacity. Opacity is read
 * each time the block runs.
 */
package detailpage

import androidx.compose.ui.graphics.GraphicsLayerScope

class OpacityLayerLambda(private val state: EpgPageState) : (GraphicsLayerScope) -> Unit {
    fun applyAlpha(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = state.opacity.value
    }

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        applyAlpha(graphicsLayer)
    }
}
