package uidesign.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.styles.SecondaryColorsDemoIntent

/**
 * Defines the content for the Secondary Colors demo page.
 */
object SecondaryColorsDemoPage {

    /**
     * The composable content registered for the Secondary Colors demo page.
     * It delegates to StyleDemos.
     */
    val secondaryColorsContent: @Composable RouteScope<MainRouterIntent, SecondaryColorsDemoIntent>.() -> Unit = {
        // Call the central demo function for secondary colors
        StyleDemos.showSecondaryColors()
    }
}
