/*
 * Renders the icon fonts demo item by delegating straight to IconFontsScreen's content;
 * IconFontsDemos.registerItemContent supplies the route scope argument.
 */
package uidesign.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.styles.IconFontsDemoIntent

/**
 * Icon fonts demo page item content.
 */
object IconFontsDemoItem {
    @Composable
    fun renderItem(registerItem: RouteScope<MainRouterIntent, IconFontsDemoIntent>) {
        // The output is the same for every route scope passed in.
        IconFontsScreen.Content()
    }
}
