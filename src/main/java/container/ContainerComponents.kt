package container

import androidx.compose.runtime.Composable
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container

/** The navigation container of the default layer, as the list test pages call it. */
object ContainerComponents {
    /** A container named [tag]. */
    @Composable
    fun Container(tag: String, content: @Composable ContainerScope.() -> Unit) =
        LayerScope.Container(id = tag, content = content)
}
