package app.belvilia.otherapps

import android.content.Context
import app.belvilia.otherdtapps.BelviLiaOtherDtAppsPage
import sidenavigation.SideNavigationElement

/** The other-apps page under the name the licences menu gives it: its menu entries are [BelviLiaOtherDtAppsPage.buildItems]. */
class BelviLiaOtherAppsPage private constructor() {
    fun sideNavigationElements(context: Context): List<SideNavigationElement> = BelviLiaOtherDtAppsPage.buildItems(context)

    companion object {
        val instance = BelviLiaOtherAppsPage()
    }
}
