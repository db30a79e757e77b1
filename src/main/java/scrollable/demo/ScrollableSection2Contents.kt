/*
 * Supplies the route content for scrollable section demo 2, which delegates all rendering to
 * ScrollableSectionDemo2.
 */
package scrollable.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.scrollable.ScrollableSectionDemo2Intent

object ScrollableSection2Contents {

    /**
     * Typed to ScrollableSectionDemo2Intent's route scope.
     */
    internal val scrollableSection2Content: @Composable RouteScope<MainRouterIntent, ScrollableSectionDemo2Intent>.() -> Unit = {
        ScrollableSectionDemo2.Content()
    }
}
