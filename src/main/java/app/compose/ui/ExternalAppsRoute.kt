/*
 * Shows a demo page whose two buttons send the same fixed web address to other apps through
 * ACTION_VIEW intents. Content wraps a column in DemoPageFrame and a layer container, and each
 * button's click handler starts an activity from the composition's context. The first button
 * limits the intent to the Chrome package; the second lets the system pick the handler.
 */
package app.compose.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope as Layer
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.routertest.RouterTestAppIntent

interface ExternalAppsRoute {
    companion object {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, RouterTestAppIntent>) {
            // Read once during composition so the click lambdas below can call startActivity
            // later.
            val context = LocalContext.current
            DemoPageFrame {
                // The id joins the route tag and location id, e.g. "ExternalApps" and "a1" give
                // "ExternalApps__a1".
                Layer.Container(id = "${ExternalAppsRoute.TAG}__${ctx.location.id}") {
                    Column(
                        verticalArrangement = Spacings.small,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        StringText("ExternalApps")

                        // Opens the page explicitly in Chrome
                        StyleCatalog.TaggedButton(
                            tag = "but1",
                            text = "Chrome"
                        ) {
                            val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.heise.de")).apply {
                                // With a package set, Android throws ActivityNotFoundException if
                                // that package is not installed.
                                setPackage("com.android.chrome")
                            }
                            context.startActivity(viewIntent)
                        }

                        // Opens the page in whichever browser handles the intent
                        StyleCatalog.TaggedButton(
                            tag = "but2",
                            text = "Browser"
                        ) {
                            val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.heise.de"))
                            context.startActivity(viewIntent)
                        }
                    }
                }
            }
        }
    }
}
