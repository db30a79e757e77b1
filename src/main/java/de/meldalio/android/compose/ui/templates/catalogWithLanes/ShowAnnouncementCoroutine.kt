/*
 * Scrolls the given state to 0, and only after that suspend call returns, requests focus on the
 * bare fenveLor container id, with no tile suffix.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.foundation.ScrollState
import app.navigation.layer.ContainerScope
import app.navigation.layer.requestFocus

internal suspend fun showAnnouncementCoroutine(
    scroll: ScrollState,
    container: ContainerScope
) {
    scroll.scrollTo(0)
    container.requestFocus(
        targetId =
            "${CatalogWithLanes.Constants.fenveLorNavigationId}"
    )
}
