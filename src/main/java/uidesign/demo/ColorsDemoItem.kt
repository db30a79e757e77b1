/*
 * Route content for ColorsDemoIntent; it does not use its RouteScope receiver and only calls
 * ColorPalettes.Content.
 */
package uidesign.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.styles.ColorsDemoIntent

object ColorsDemoItem {
    val content: @Composable RouteScope<MainRouterIntent, ColorsDemoIntent>.() -> Unit = { ColorPalettes.Content() }
}
