/*
 * Defines the Page01 route screen, which puts NavTestHolder's content into a Container inside
 * DemoPageFrame.
 */
package de.meldalio.app.dev.navigationtest

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope
import app.navtest.NavTestHolder
import compose.router.RouteScope

interface NavigationTestScreen01 {
    companion object Page01Screen {
        @Composable
        fun Content(
            ctx: RouteScope<MainRouterIntent, NavigationTestIntent01>
        ) {
            DemoPageFrame {
                // The container id joins TAG and the route location id, so a location id of abc
                // gives "Page01__abc".
                LayerScope.Container(
                    id = "${this@Page01Screen.TAG}__${ctx.location.id}",
                    content = NavTestHolder.content
                )
            }
        }
    }
}
