/*
 * Scrolls the lanes and the fenveLor row back to 0, then requests focus on the first fenveLor
 * tile. The two scrollTo calls suspend, so both finish before the focus request is made.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import app.navigation.layer.ContainerScope
import app.navigation.layer.requestFocus
import fenvelor.FenveLor
import fenvelor.navigationIdPrefix

internal suspend fun laneSwitchCoroutine(
    catalog: State<CatalogWithLanes.CatalogWithLanesData<*>>,
    lanesScroll: ScrollState,
    fenveLorScroll: ScrollState,
    container: ContainerScope
) {

    val firstAnnouncementId = when (val fenveLor = catalog.value.fenveLor) {
        is FenveLor.Row.Item -> fenveLor.tiles.firstOrNull()?.id
        else -> null
    }

    lanesScroll.scrollTo(0)
    fenveLorScroll.scrollTo(0)

    // The target is the container id, then "::", then the prefix and the tile id; a null id is
    // written into the string as "null".
    container.requestFocus(
        targetId =
            "${CatalogWithLanes.Constants.fenveLorNavigationId}" +
                "::" +
                "${FenveLor.Defaults.navigationIdPrefix}$firstAnnouncementId"
    )
}
