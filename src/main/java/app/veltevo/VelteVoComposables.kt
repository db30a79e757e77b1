/*
 * Draws the M_Pagination demo page and exposes it as a router entry. The route lambda registered
 * by VelteVoPortalEntry calls PaginationRouteContent.renderRoute, which goes to
 * DemoPreviewHost.DemoPreview.renderPreview. That wraps demoPageFrameContent in DemoPageFrame, and
 * DemoPageFrameContent then draws a title followed by six pagination indicators.
 */
package app.veltevo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.pagination.Pagination01DemoIntent
import app.ui.indicator.PaginationTheme as PaginationIndicator
import app.ui.indicator.drawPagination
import compose.router.RouteScope
import tv.theme.AppTheme
import androidx.compose.foundation.layout.BoxScope

object VelteVoComposables {
    object PaginationRouteContent {
        @Composable
        fun RouteScope<MainRouterIntent, Pagination01DemoIntent>.renderRoute() {
            // Every route of this type shows the same fixed preview, since nothing from the route
            // scope is passed on.
            DemoPreviewHost.DemoPreview.renderPreview()
        }
    }

    /**
     * Lambda form of renderRoute, given as onItem when VelteVoPortalEntry registers the demo.
     */
    val routeContent: @Composable RouteScope<MainRouterIntent, Pagination01DemoIntent>.() -> Unit =
        { with(PaginationRouteContent) { renderRoute() } }

    object DemoPageFrameContent {
        @Composable
        fun BoxScope.renderDemoPageFrame() {
            Column {
                // Same text as the pageTitle registered in VelteVoPortalEntry; keep the two
                // in step.
                Text("M_Pagination", Modifier, style = LocalTextStyle.current.merge(AppTheme.typography.title))
                Spacer(Modifier.height(24.dp))
                // The first five indicators each have five pages and select index 0 through 4 in
                // turn, so each position appears once, with a 24dp gap between them.
                PaginationIndicator.drawPagination(count = 5, selectedIndex = 0)
                Spacer(Modifier.height(24.dp))
                PaginationIndicator.drawPagination(count = 5, selectedIndex = 1)
                Spacer(Modifier.height(24.dp))
                PaginationIndicator.drawPagination(count = 5, selectedIndex = 2)
                Spacer(Modifier.height(24.dp))
                PaginationIndicator.drawPagination(count = 5, selectedIndex = 3)
                Spacer(Modifier.height(24.dp))
                PaginationIndicator.drawPagination(count = 5, selectedIndex = 4)
                Spacer(Modifier.height(24.dp))
                // A ten-page indicator with selectedIndex left to drawPagination's default.
                PaginationIndicator.drawPagination(count = 10)
            }
        }
    }

    /**
     * Lambda form of renderDemoPageFrame that DemoPreviewHost passes to DemoPageFrame, which
     * supplies the BoxScope receiver.
     */
    val demoPageFrameContent: @Composable BoxScope.() -> Unit =
        { with(DemoPageFrameContent) { renderDemoPageFrame() } }
}
