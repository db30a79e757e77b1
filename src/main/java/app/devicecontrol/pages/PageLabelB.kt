/*
 * Supplies a BoxScope slot lambda that draws the second device control drawable, resolved through
 * resourceUrl.
 */
package app.devicecontrol.pages

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lane.TVImage
import app.lane.resourceUrl
import app.navigation.DrawableIds
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment

internal object PageLabelB {

    /**
     * The BoxScope receiver allows Modifier.align, which anchors the image to the box's bottom-end
     * corner.
     */
    val lambda: @Composable (BoxScope.() -> Unit) = {
        TVImage(
            modifier = Modifier.align(Alignment.BottomEnd),
            url = resourceUrl(DrawableIds.deviceControlSecondImage)
        )
    }

}
