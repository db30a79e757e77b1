/*
 * Supplies the composable that DetailPagesDemoRegistrar passes to DemoPortal as onItem, which
 * forwards each route scope for DetailPages01DemoIntent to DetailPagesScreenHost.Screen.render.
 */
package demo.detailpages

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.templates.detailpages.DetailPages01DemoIntent

/**
 * Demo-Content-Wrapper für Detail Pages.
 */
object DetailPagesDemoContent {
    val content: @Composable (RouteScope<MainRouterIntent, DetailPages01DemoIntent>) -> Unit =
        {
            DetailPagesScreenHost.Screen.render(it)
        }
}
