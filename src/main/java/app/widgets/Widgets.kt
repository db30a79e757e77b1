package app.widgets

import androidx.compose.runtime.Composable
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.navigation.layer.ScopedFocusComponent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element

/** The navigation container and element of the default layer, in the call form the list test pages use. */
object Widgets {
    /** A container named [tag]; [debug] asks for its outline to be drawn, which this container has no slot for. */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    fun Container(tag: String, debug: Boolean = false, content: @Composable ContainerScope.() -> Unit) =
        LayerScope.Container(id = tag, content = content)

    /** A focusable element [id] of the enclosing container. */
    @Composable
    fun Element(id: String, content: @Composable ScopedFocusComponent.() -> Unit) =
        LayerScope.Element(id = id, content = content)
}
