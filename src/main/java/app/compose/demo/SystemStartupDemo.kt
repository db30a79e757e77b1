/*
 * Renders a demo page, inside the shared demo frame, holding a heading and one button that opens
 * the first-time-use page. The route scope is typed to the main router and this page's own intent.
 * The button starts a new FtuPageIntent through that scope's history.
 */
package app.compose.demo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.FtuPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.backend.SystemStartupDemoIntent

/**
 * Has no members of its own; its companion holds the page content and is also the receiver of the
 * TAG extension.
 */
interface SystemStartupDemo {
    companion object {
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, SystemStartupDemoIntent>) {
            DemoPageFrame {
                // Key joins the page TAG with the location id, so each intent instance gets its own
                // container rather than sharing one.
                LayerScope.Container("${SystemStartupDemo.TAG}__${ctx.location.id}") {
                    Column (
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Bottom padding is 10 dp halved, so the heading sits 5 dp above the
                        // button row.
                        StringText(text = "Trigger System/Startup Pages", modifier = Modifier.padding(bottom = 10.dp / 2))
                        Row (
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // Each tap builds a fresh FtuPageIntent and hands it to the route
                            // history with the async start call rather than switching pages
                            // directly.
                            StyleCatalog.TaggedButton(tag="but1_1", text="Ftu Page", onClick = {
                                ctx.history.startIntentAsync(FtuPageIntent())
                            })

                        }
                    }
                }

            }
        }
    }
}
