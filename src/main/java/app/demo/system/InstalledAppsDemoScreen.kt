/*
 * Turns the activities that resolve for a given intent into tiles that launch their apps, and
 * shows the demo page frame. createAppTiles asks the package manager for matches and reads each
 * match's package name, label, banner and icon. It builds one tile per match, and clicking that
 * tile launches the package. Content only wraps the portal's frame content in a non-full-screen
 * DemoPageFrame.
 */
package app.demo.system

import android.content.Context
import android.content.Intent
import app.demo4.DemoPageFrame
import deeplink.launchPackage
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.packagemanager.ResolveInfoFlag
import de.meldalio.util.log.Logger
import packagemanager.queryIntentActivitiesCompat
import androidx.compose.runtime.Composable

internal interface InstalledAppsDemoScreen {
    companion object InstalledAppsDemoContent {
        fun createAppTiles(
            context: Context,
            mainIntent: Intent,
        ): List<Tiles.TypedTile<*, String>> {
            val pm = context.packageManager
            // One tile per resolved activity: a package with two matching activities yields two
            // tiles that carry the same package name as their name or id.
            return pm.queryIntentActivitiesCompat(mainIntent, ResolveInfoFlag.UNDEFINED).map {
                val logSink = Logger.sink
                // The message is built only when a sink exists and the log level admits DEBUG.
                if (logSink != null && Logger.level <= Logger.Level.DEBUG) {
                    logSink("External Apps", "${it.activityInfo.packageName} is installed", null, null, null)
                }
                val packageName = it.activityInfo.packageName
                val label = it.loadLabel(context.packageManager).toString()
                // loadBanner may return null, which selects the functional tile below.
                val banner = it.activityInfo.loadBanner(context.packageManager)
                val icon = it.activityInfo.loadIcon(context.packageManager)
                // apps with a banner get a content tile, all others a functional tile with their icon
                if (banner != null) {
                    Tiles.ContentTile(
                        name = packageName,
                        clickLabel = label,
                        onClick = {
                            context.launchPackage(packageName)
                        },
                        content = banner,
                    )
                } else {
                    // The label serves as both click label and dsl, with the package name as id.
                    Tiles.FunctionalTile(
                        id = packageName,
                        clickLabel = label,
                        dsl = label,
                        onClick = {
                            context.launchPackage(packageName)
                        },
                        icon = icon,
                    )
                }
            }
        }

        @Composable
        fun Content() {
            DemoPageFrame(isFullScreen = false, content = ShowInstalledAppsDemoComposable.frameContent)
        }
    }
}
