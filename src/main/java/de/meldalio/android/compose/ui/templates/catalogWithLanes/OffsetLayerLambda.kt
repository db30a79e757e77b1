package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Dp

internal class OffsetLayerLambda(
    private val offset: State<Dp>
) : (GraphicsLayerScope) -> Unit {

    fun applyOffsetTranslation(graphicsLayer: GraphicsLayerScope) {
        // Reads offset.value on every call and converts it to pixels for the vertical translation.
        graphicsLayer.translationY = with(graphicsLayer) { offset.value.toPx() }
    }

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        applyOffsetTranslation(graphicsLayer)
    }
}
