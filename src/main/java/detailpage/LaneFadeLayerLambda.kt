/*
 * Sets the layer's alpha from a shared mutable float state. The state is read each time the block
 * runs, not when the object is created.
 */
package detailpage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

class LaneFadeLayerLambda(private val alpha: MutableState<Float>) : (GraphicsLayerScope) -> Unit {
    fun applyLaneFade(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = alpha.value
    }

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        applyLaneFade(graphicsLayer)
    }
}
