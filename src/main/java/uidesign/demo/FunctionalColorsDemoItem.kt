/*
 * Route content for FunctionalColorsDemoIntent; it does not use its RouteScope receiver and only
 * draws FunctionalColorsPage.Content.
 */
package uidesign.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.styles.FunctionalColorsDemoIntent

object FunctionalColorsDemoItem {
    val content: @Composable RouteScope<MainRouterIntent, FunctionalColorsDemoIntent>.() -> Unit = { FunctionalColorsPage.Content() }
}
