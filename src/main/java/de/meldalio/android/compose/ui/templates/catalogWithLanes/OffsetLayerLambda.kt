package de.meldalio.android.compose.ui.templates.catalogWithLanes

import J.j1_2
import K0.h_2
import androidx.compose.ui.graphics.d_2

internal class OffsetLayerLambda(
    private val offset: j1_2<h_2>
) : (d_2) -> Unit {

    fun applyOffsetTranslation(graphicsLayer: d_2) {
        // Reads offset.value on every call and passes it through J0 before handing it to k.
        graphicsLayer.k(graphicsLayer.J0(offset.value))
    }

    override fun invoke(graphicsLayer: d_2) {
        applyOffsetTranslation(graphicsLayer)
    }
}
