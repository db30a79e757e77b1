/*
 * Loads installed apps and games as functional tiles for one lane; load suspends, so it must run
 * inside a coroutine.
 */
package app.channel2

import android.content.Context
import app.info.AppInfo
import app.info.getInstalledApps
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.android.InstalledAppsType
import app.lanes.LaneItem

/** Get a list with the installed apps and games */
internal class ContentTilesLoader(
    private val context: Context,
    private val onItemAction : (item : Any, index : LaneItem.LaneIndex, link : String?) -> Unit,
    private val lane: LaneItem) {

    suspend fun load(): List<Tiles.FunctionalTile<AppInfo>> {
        // The count caps the list at 15, and each click passes the item, lane.index and the lane's
        // background image href, or null if it is missing, to onItemAction.
        return context.getInstalledApps(
            type =  InstalledAppsType.AppsAndGames,
            count = 15,
            onClick = { item -> onItemAction(item, lane.index, lane.laneData.backgroundImage?.href) })
    }
}
