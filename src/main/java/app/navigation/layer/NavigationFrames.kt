package app.navigation.layer

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.navigation.Container

/** The layer's scope as the tile demo page names it for its page's frame. */
object NavigationFrames : LayerScope {
    /** The page's root container [tag]; [fullscreen]: it is the page's root (the layer's `isRoot` form). */
    @Composable
    fun Container(tag: String, fullscreen: Boolean, content: @Composable ContainerScope.() -> Unit) =
        Container(id = tag, isRoot = fullscreen, content = content)
}
