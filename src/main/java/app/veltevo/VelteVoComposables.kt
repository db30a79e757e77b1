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
import app.ui.indicator.PaginationIndicator
import indicator.drawPagination
import compose.router.RouteScope
import tv.theme.AppTheme
import z.a_2

/**
 * Both contents are also exposed as lambda vals so they can be passed where a composable function
 * type is expected.
 */
object VelteVoComposables {
    object PaginationRouteContent {
        @Composable
        fun RouteScope<MainRouterIntent, Pagination01DemoIntent>.renderRoute() {
            // The route scope is not read; the route shows the same preview that DemoPreviewHost
            // renders.
            DemoPreviewHost.DemoPreview.renderPreview()
        }
    }

    val routeContent: @Composable RouteScope<MainRouterIntent, Pagination01DemoIntent>.() -> Unit =
        { with(PaginationRouteContent) { renderRoute() } }

    object DemoPageFrameContent {
        @Composable
        fun a_2.renderDemoPageFrame() {
            Column {
                // Same text as the pageTitle registered in VelteVoPortalEntry; keep the two
                // in step.
                Text("M_Pagination", Modifier, style = LocalTextStyle.current.merge(AppTheme.typography.title))
                Spacer(Modifier.height(24.dp))
                // Each of the five rows selects a different page of five, from 0 through 4.
                PaginationIndicator.drawPagination(pageCount = 5, selectedPage = 0)
                Spacer(Modifier.height(24.dp))
                PaginationIndicator.drawPagination(pageCount = 5, selectedPage = 1)
                Spacer(Modifier.height(24.dp))
                PaginationIndicator.drawPagination(pageCount = 5, selectedPage = 2)
                Spacer(Modifier.height(24.dp))
                PaginationIndicator.drawPagination(pageCount = 5, selectedPage = 3)
                Spacer(Modifier.height(24.dp))
                PaginationIndicator.drawPagination(pageCount = 5, selectedPage = 4)
                Spacer(Modifier.height(24.dp))
                // No selectedPage is passed, so this ten-page row uses the default selection of
                // drawPagination.
                PaginationIndicator.drawPagination(pageCount = 10)
            }
        }
    }

    val demoPageFrameContent: @Composable a_2.() -> Unit =
        { with(DemoPageFrameContent) { renderDemoPageFrame() } }
}
