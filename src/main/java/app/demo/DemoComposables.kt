package app.demo

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.layout.ConstraintLayoutDemoIntent

/**
 * The "Layout Constraint" demo's route and page. Its own page is in no file: it shows the ConstraintLayout page
 * that the BoxWithConstraints demo draws ([Bookmark.pageFrame]).
 */
object DemoComposables {
    val itemContent: @Composable RouteScope<MainRouterIntent, ConstraintLayoutDemoIntent>.() -> Unit = {
        ConstraintLayoutPreviews.ShowPreview()
    }

    val pageContent: @Composable BoxScope.() -> Unit = Bookmark.pageFrame
}
