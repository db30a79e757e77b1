package de.meldalio.android.compose.ui.templates.catalogWithLanes

import H5.ContainerScope
import w.L_2

internal suspend fun showAnnouncementCoroutine(
    scroll: L_2,
    container: ContainerScope
) {
    // Scrolls to 0 first, then targets the bare personal bar id with no tile suffix.
    scroll.p(0)
    container.requestFocus(
        targetId =
            "${CatalogWithLanes.Constants.fenveLorNavigationId}"
    )
}
