/*
 * Supplies the route content for scrollable section demo 3, which delegates all rendering to
 * ScrollableSectionDemo3.
 */
package scrollable.demo

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.scrollable.ScrollableSectionDemo3Intent

object ScrollableSection3Contents {

    /**
     * Typed to ScrollableSectionDemo3Intent's route scope.
     */
    internal val scrollableSection3Content: @Composable RouteScope<MainRouterIntent, ScrollableSectionDemo3Intent>.() -> Unit = {
        ScrollableSectionDemo3.Content()
    }
}
