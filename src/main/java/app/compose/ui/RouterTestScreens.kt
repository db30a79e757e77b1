/*
 * Draws the page for RouterTest02Intent and lets the user start navigation from it. ShowScaffold,
 * reached through the interface's companion, shows the intent's data inside DemoPageFrame and a
 * LayerScope container. It then offers five tagged buttons, each starting an intent on the route's
 * history asynchronously: page 1, page 3, page 4, a plain exit and an exit carrying a marker.
 */
package app.compose.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.dev.routertest.RouterTest01Intent
import de.meldalio.app.dev.routertest.RouterTest02Intent
import de.meldalio.app.dev.routertest.RouterTest03Intent
import de.meldalio.app.dev.routertest.RouterTest04Intent
import java.util.Date

interface RouterTestScreens {

    companion object RouterTestScreen {
        @Composable
        fun ShowScaffold(ctx: RouteScope<MainRouterIntent, RouterTest02Intent>) {
            DemoPageFrame {
                // RouterTestScreens.TAG resolves to the extension on the companion
                // RouterTestScreen, so the id is "Page02__" followed by the location id, which
                // gives a different container id for each location id.
                LayerScope.Container(id = RouterTestScreens.TAG + "__" + ctx.location.id) {
                    Column (verticalArrangement = Spacings.small, horizontalAlignment = Alignment.Start) {
                        StringText(text = "Page02: " + ctx.location.intent.data)
                        StyleCatalog.TaggedButton (tag = "but1", text = "goto Page1") {
                            // The payload embeds the current time as formatted by Date.toString,
                            // so each click sends a different value.
                            ctx.history.startIntentAsync(RouterTest01Intent("Date: " + Date()))
                        }
                        StyleCatalog.TaggedButton (tag = "but2", text = "goto Page3") {
                            ctx.history.startIntentAsync(RouterTest03Intent("AAA"))
                        }
                        StyleCatalog.TaggedButton (tag = "but3", text = "goto Page4 (undefined)") {
                            ctx.history.startIntentAsync(RouterTest04Intent())
                        }
                        StyleCatalog.TaggedButton (tag = "but4", text = "exit") {
                            ctx.history.startIntentAsync(type = BaseIntentType.Exit)
                        }
                        StyleCatalog.TaggedButton (tag = "but5", text = "exit with marker") {
                            // Same exit type as but4, but also passes the marker string "Test".
                            ctx.history.startIntentAsync(type = BaseIntentType.Exit, exitMarker = "Test")
                        }
                    }
                }
            }
        }
    }
}
