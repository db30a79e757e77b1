/*
 * Holds the composable lambdas for the icon fonts demo, each turning its receiver into the
 * explicit argument of a render function. The chain runs demoPageFrame to IconFontsDemoPageFrame,
 * whose Container takes demoPageContent, which renders IconFontsDemoPageContent;
 * registerItemContent renders IconFontsDemoItem on its own.
 */
package uidesign.demo

import androidx.compose.runtime.Composable
import app.navigation.layer.ContainerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.styles.IconFontsDemoIntent
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope

/**
 * Icon fonts demo wiring.
 */
object IconFontsDemos {

    /**
     * The RouteScope receiver is forwarded as this to renderItem.
     */
    val registerItemContent: @Composable RouteScope<MainRouterIntent, IconFontsDemoIntent>.() -> Unit =
        { IconFontsDemoItem.renderItem(this) }

    /**
     * Used by IconFontsDemoPageFrame as its Container content.
     */
    val demoPageContent: @Composable ContainerScope.() -> Unit =
        { IconFontsDemoPageContent.renderPageContent(this) }

    val demoPageFrame: @Composable DemoPageFrameScope.() -> Unit =
        { IconFontsDemoPageFrame.renderPageFrame(this) }

    /** The page's content in its frame, as IconFontsScreen names it: [demoPageFrame]. */
    val pageContent: @Composable DemoPageFrameScope.() -> Unit get() = demoPageFrame
}
