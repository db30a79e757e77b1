package app.devicecontrol.pages

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lane.TVImage
import app.lane.resourceUrl
import app.navigation.DrawableIds
import z.BoxScope

/**
 * Box content that shows the third device-control image, aligned within the caller's Box.
 */
internal object PageLabelC {

    val lambda: @Composable (BoxScope.() -> Unit) = {
        TVImage(
            modifier = Modifier.align(W.Alignment.c()),
            url = resourceUrl(DrawableIds.deviceControlThirdImage)
        )
    }

}
