package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class StageOpacityLayerBlock(
    private val opacity: State<Float>
) : (GraphicsLayerScope) -> Unit {

    fun applyInverseAlpha(graphicsLayer: GraphicsLayerScope) {
        // Passes the complement of the opacity as alpha, so 0.25 gives 0.75 and 1 gives 0.
        val alpha = 1f - opacity.value
        graphicsLayer.alpha = alpha
    }

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        applyInverseAlpha(graphicsLayer)
    }
}
