package de.meldalio.android.compose.ui.templates.catalogWithLanes

import J.j1_2
import androidx.compose.ui.graphics.d_2

internal class StageOpacityLayerBlock(
    private val opacity: j1_2<Float>
) : (d_2) -> Unit {

    fun applyInverseAlpha(graphicsLayer: d_2) {
        // Passes the complement of the opacity to c, so 0.25 gives 0.75 and 1 gives 0.
        val alpha = 1f - opacity.value
        graphicsLayer.c(alpha)
    }

    override fun invoke(graphicsLayer: d_2) {
        applyInverseAlpha(graphicsLayer)
    }
}
