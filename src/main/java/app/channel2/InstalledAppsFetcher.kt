/*
 * Lists up to 15 installed non-game apps as tiles and reports focus on one to onSelect with this
 * lane's index and background href.
 */
package app.channel2

import android.content.Context
import app.info.AppInfo
import app.info.getInstalledApps
import app.lanes.LaneItem
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.android.InstalledAppsType

class InstalledAppsFetcher(
    private val context: Context,
    private val onSelect: (Any, LaneItem.LaneIndex, String?) -> Unit,
    private val laneItem: LaneItem
) {
    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend operator fun invoke(): List<Tiles.FunctionalTile<AppInfo>> = context.getInstalledApps(
        InstalledAppsType.Apps,
        count = 15,
        onFocusIn = { app ->
            onSelect(app, laneItem.index, laneItem.laneData.backgroundImage?.href)
        },
    )
}
