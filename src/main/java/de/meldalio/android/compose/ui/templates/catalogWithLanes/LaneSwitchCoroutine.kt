package de.meldalio.android.compose.ui.templates.catalogWithLanes

import B6.FenveLor
import B6.navigationIdPrefix
import H5.ContainerScope
import J.j1_2
import w.L_2

internal suspend fun laneSwitchCoroutine(
    catalog: j1_2<CatalogWithLanes.CatalogWithLanesData>,
    lanesScroll: L_2,
    fenveLorScroll: L_2,
    container: ContainerScope
) {

    // This is null unless the personal bar is an item row with tiles. In that case the target id
    // ends in the text "null".
    val firstAnnouncementId = when (val fenveLor = catalog.value.fenveLor) {
        is FenveLor.Row.ItemRow -> fenveLor.tiles.firstOrNull()?.id
        else -> null
    }

    // Both scrolls are reset before focus is requested.
    lanesScroll.p(0)
    fenveLorScroll.p(0)

    container.requestFocus(
        targetId =
            "${CatalogWithLanes.Constants.fenveLorNavigationId}" +
                "::" +
                "${FenveLor.Defaults.navigationIdPrefix}$firstAnnouncementId"
    )
}
