/*
 * Scrolls to 0, then requests focus on one fenveLor tile, addressed as the container id, "::", the
 * prefix and the index. A null index is written as "null".
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.foundation.ScrollState
import app.navigation.layer.ContainerScope
import app.navigation.layer.requestFocus
import fenvelor.FenveLor
import fenvelor.navigationIdPrefix

internal suspend fun showIndexAnnouncementCoroutine(
    scroll: ScrollState,
    container: ContainerScope,
    index: Int?
) {
    scroll.scrollTo(0)
    container.requestFocus(
        targetId =
            "${CatalogWithLanes.Constants.fenveLorNavigationId}" +
                "::" +
                "${FenveLor.Defaults.navigationIdPrefix}$index"
    )
}
