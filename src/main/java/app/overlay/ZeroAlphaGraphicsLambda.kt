/*
 * Makes a graphics layer fully transparent: invoke forwards to applyZeroAlpha, which sets alpha to
 * 0, hiding the content while its layout space stays.
 */
package app.overlay

import androidx.compose.ui.graphics.GraphicsLayerScope

/** (GraphicsLayerScope) -> Unit { c(0f) } as file-level object. */
private object ZeroAlphaGraphicsLambda : (GraphicsLayerScope) -> Unit {
    @Suppress("FunctionName")
    fun applyZeroAlpha(graphicsLayer: GraphicsLayerScope) { graphicsLayer.alpha = 0f }
    override operator fun invoke(graphicsLayer: GraphicsLayerScope) = applyZeroAlpha(graphicsLayer)
}
