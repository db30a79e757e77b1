package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * `graphicsLayer` block that applies the search input's current opacity.
 */
internal class AlphaLayerLambda(
    private val opacity: SearchPageTransitions,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Reading the state inside the layer block lets opacity changes redraw the layer without
        // recomposing.
        graphicsLayer.alpha = opacity.searchInputOpacity.value
    }
}
