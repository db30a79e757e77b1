package app.devicecontrol.pages

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lane.TVImage
import app.lane.resourceUrl
import app.navigation.DrawableIds
import z.BoxScope

/**
 * Supplies the content slot for DeviceControlCecEndPage, showing the CEC end image.
 */
internal object PageLabelA {

    val lambda: @Composable (BoxScope.() -> Unit) = {
        TVImage(
            modifier = Modifier.align(W.Alignment.c()),
            url = resourceUrl(DrawableIds.deviceControlCecEndImage)
        )
    }

}
