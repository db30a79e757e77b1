/*
 * Renders the page grid demo item by delegating to GrayBoxDemo.Content, not to the grid frame.
 */
package uidesign.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.styles.PageGridDemoIntent

object PageGridDemoItem {
    @Composable
    fun renderItem(registerItem: RouteScope<MainRouterIntent, PageGridDemoIntent>) {
        GrayBoxDemo.Content()
    }
}
