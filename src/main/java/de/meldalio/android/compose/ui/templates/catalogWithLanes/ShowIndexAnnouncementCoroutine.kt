package de.meldalio.android.compose.ui.templates.catalogWithLanes

import B6.FenveLor
import B6.navigationIdPrefix
import H5.ContainerScope
import w.L_2

internal suspend fun showIndexAnnouncementCoroutine(
    scroll: L_2,
    container: ContainerScope,
    index: Int?
) {
    // A null index puts the text "null" after the prefix in the target id.
    scroll.p(0)
    container.requestFocus(
        targetId =
            "${CatalogWithLanes.Constants.fenveLorNavigationId}" +
                "::" +
                "${FenveLor.Defaults.navigationIdPrefix}$index"
    )
}
