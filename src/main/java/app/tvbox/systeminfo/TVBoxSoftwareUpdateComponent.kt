package app.tvbox.systeminfo

import android.content.Context
import sidenavigation.SideNavigationElement

/**
 * The TV box menu's software update entries (menu.TvBoxMenuComponent puts them after the system
 * info). They ask the box's updater app for an update ([UpdaterIntentMessage]); this build runs as
 * an app on a device without that updater, so it offers none.
 */
class TVBoxSoftwareUpdateComponent {
    fun softwareUpdateItems(context: Context): List<SideNavigationElement> = emptyList()

    companion object {
        val instance = TVBoxSoftwareUpdateComponent()
    }
}
