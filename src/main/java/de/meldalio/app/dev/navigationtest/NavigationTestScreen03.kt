/*
 * Defines the Page03 route screen, which puts NavTestScreen's content into a Container inside
 * DemoPageFrame.
 */
package de.meldalio.app.dev.navigationtest

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope
import app.navtest.NavTestScreen
import compose.router.RouteScope

interface NavigationTestScreen03 {
    companion object Page03Screen {
        @Composable
        fun Content(
            ctx: RouteScope<MainRouterIntent, NavigationTestIntent03>
        ) {
            DemoPageFrame {
                // The container id joins TAG ("Page03") with the location id, so abc gives
                // "Page03__abc".
                LayerScope.Container(
                    id = "${this@Page03Screen.TAG}__${ctx.location.id}",
                    content = NavTestScreen.content
                )
            }
        }
    }
}
