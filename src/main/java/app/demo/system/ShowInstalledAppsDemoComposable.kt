/*
 * Provides two composables for the installed-apps demo: a route lambda that shows
 * InstalledAppsDemoScreen.Content, and a frame lambda that builds its own listing. The frame picks
 * a launcher intent by device type, asks InstalledAppsDemoScreen.createAppTiles for tiles matching
 * that intent, and renders them under a caption as one horizontal lane.
 */
package app.demo.system

import android.content.Intent
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import compose.router.RouteScope
import deeplink.isTvDevice
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.system.ShowInstalledAppsDemoIntent
import fenvelor.FenveLor
import fenvelor.renderLaneBaseLandscape
import app.lane.TextComposables.StringText as Text
import tv.theme.AppTheme

object ShowInstalledAppsDemoComposable {

    /**
     * The route scope is not passed on; the screen is called with no arguments.
     */
    val showInstalledAppsDemo : @Composable (RouteScope<MainRouterIntent, ShowInstalledAppsDemoIntent>) -> Unit = { scope ->
        InstalledAppsDemoScreen.Content()
    }

    /**
     * Tiles are rebuilt on every recomposition, because createAppTiles is called directly in the
     * composable body without remember.
     */
    val frameContent: @Composable (BoxScope) -> Unit = { scope ->
            val ctx = LocalContext.current

            // TV devices list leanback launcher entries, other devices the regular launcher entries
            val mainIntent = if (isTvDevice(ctx)){
                    // With a null data URI, only the action and the category describe the launcher
                    // entries to list.
                    Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                }else{
                    Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER)
                }

            val installedTiles = InstalledAppsDemoScreen.createAppTiles(context = ctx, mainIntent = mainIntent)

            val inner = Modifier
                Column(
                    modifier = inner) {
                    Text("Here are already installed apps on this Android System listed",
                        modifier = inner.padding(
                            start = AppTheme.spacing.start, top = AppTheme.spacing.top
                        )
                    )
                    // Half of 32 dp, so there is a 16 dp gap between the caption and the lane.
                    Spacer(modifier = inner.height(32.dp / 2))
                    // The lane is addressed for D-pad focus by the id allAppsLane.
                    FenveLor.renderLaneBaseLandscape(
                        idForDpad = "allAppsLane",
                        itemContent = FenveLor.LaneItem(
                            coloredTitle = "Installed Apps",
                            tiles = installedTiles,
                        )
                    )
            }
    }
}
