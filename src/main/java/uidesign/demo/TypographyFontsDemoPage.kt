package uidesign.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.styles.TypographyFontsDemoIntent

/**
 * Defines the page content for the Typography & Fonts demo.
 */
object TypographyFontsDemoPage {

    /**
     * The composable content registered for this demo page.
     */
    val typographyFontsContent: @Composable RouteScope<MainRouterIntent, TypographyFontsDemoIntent>.() -> Unit = {
        TypographyDemo.typographyFontsDemo()
    }
}
