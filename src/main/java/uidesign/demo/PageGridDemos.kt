/*
 * Exposes the page grid demo's two lambdas, each turning its receiver into a render function's
 * argument. The item renders PageGridDemoItem and the frame draws PageGridDemoFrame's column
 * overlay.
 */
package uidesign.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.styles.PageGridDemoIntent
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope

/**
 * Page grid demo wiring.
 */
object PageGridDemos {
    val registerItemContent: @Composable RouteScope<MainRouterIntent, PageGridDemoIntent>.() -> Unit =
        { PageGridDemoItem.renderItem(this) }

    /**
     * The BoxScope receiver is forwarded to PageGridDemoFrame.renderPageFrame.
     */
    val demoPageFrame: @Composable DemoPageFrameScope.() -> Unit =
        { PageGridDemoFrame.renderPageFrame(this) }
}
