/*
 * Holds the custom views demo's composables: itemContent is registered with the portal and shows
 * CustomViewDemoScreen, which frames pageContent, which hosts an inflated Android layout through
 * AndroidView.
 */
package app.elvonia

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import app.demo4.R
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.legacycomponents.CustomViewDemoIntent
import de.meldalio.util.log.Logger

object CustomViewDemos {
    val itemContent: @Composable RouteScope<MainRouterIntent, CustomViewDemoIntent>.() -> Unit = {
        CustomViewDemoScreen.Content()
    }

    /**
     * The factory runs when AndroidView creates its view, so the debug log marks view creation
     * rather than each recomposition; inflation uses a temporary FrameLayout as parent with
     * attachToRoot false, so layout params resolve while AndroidView keeps ownership of the view.
     */
    val pageContent: @Composable BoxScope.() -> Unit = {
        AndroidView(
            factory = {
                // Log only when a sink is installed and DEBUG is enabled
                val sink = Logger.sink
                if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                    sink("CustomViewDemo", "render factory", null, null, null)
                }
                LayoutInflater.from(it).inflate(R.layout.custom_view_demo, FrameLayout(it), false)
            }
        )
    }
}
