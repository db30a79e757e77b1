package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

/** Applies the animated alpha value to a graphics layer. */
internal class GraphicsAlphaSetter(
    private val alpha: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    /**
     * Used as a graphicsLayer block, the alpha state is read in the layer phase, so changes redraw
     * without recomposing.
     */
    override operator fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = alpha.value
    }
}
