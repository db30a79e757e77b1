/*
 * Demo page with a clock and two autofocus sections that print whether their container scope is
 * focused, each stamped with the current date. Content frames the page in a container whose id
 * joins the page tag and the route location id.
 */
package de.meldalio.app.dev.navigationtest

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame
import app.lane.TextComposables.StringText as Text
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import java.util.Date

interface Page05Screen {
    companion object {
        @Composable
        fun ClockSection() {
            // Date() is read on each composition, so the shown time changes only when this section
            // recomposes.
            Text(text = "${Date()}")
        }

        @Composable
        fun AutofocusFirstSection(scope: ContainerScope) {
            Text(text = "autofocus: ${scope.isFocused()} ${Date()}")
        }

        @Composable
        fun AutofocusSecondSection(scope: ContainerScope) {
            Text(text = "autofocus: ${scope.isFocused()} ${Date()}")
        }

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, NavigationTestIntent05>) {
            DemoPageFrame {
                LayerScope.Container(id = "${TAG}__${ctx.location.id}", content = ComposableSingletonsPage02.content)
            }
        }
    }
}
