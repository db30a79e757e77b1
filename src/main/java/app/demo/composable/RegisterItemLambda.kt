/*
 * Registers the gestures demo as a route item: drawItem, in the route scope, renders DemoPageFrame
 * with the shared page content lambda.
 */
package app.demo.composable

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.modifier.GesturesModifierDemoIntent

internal object RegisterItemLambda {

    @Composable
    fun RouteScope<MainRouterIntent, GesturesModifierDemoIntent>.drawItem() {
        DemoPageFrame(content = pageFrameLambda)
    }
}
