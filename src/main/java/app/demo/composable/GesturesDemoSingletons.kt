package app.demo.composable

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.modifier.GesturesModifierDemoIntent

/**
 * Composable content blocks of the gestures modifier demo: the registered list item
 * and the demo page itself.
 */
val registerItemLambda: @Composable RouteScope<
    MainRouterIntent,
    GesturesModifierDemoIntent
>.() -> Unit = { with(RegisterItemLambda) { drawItem() } }

/**
 * Kept as top-level values so every use shares one lambda instance instead of building a new one
 * per call.
 */
val pageFrameLambda: @Composable DemoPageFrameScope.() -> Unit = { with(DemoPageFrameLambda) { drawDemoPage() } }
