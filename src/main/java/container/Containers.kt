package container

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container

/**
 * The containers in the BelviLia grid's call form: each is a LayerScope container (which keeps its
 * last focused child, so [Container]'s restoreFocus is what every container does). No container of
 * the tree draws a background of its own: dynamicBackgrounds is held only.
 */
object Containers {
    @Composable
    fun Container(
        id: String,
        dynamicBackgrounds: Boolean = false,
        restoreFocus: Boolean = false,
        content: @Composable ContainerScope.() -> Unit,
    ) = LayerScope.Container(id = id, content = content)
}

/** The background a container's content draws below itself: none, as no container of the tree has one. */
@Composable
fun Containers.rememberBackground(): @Composable () -> Unit = remember { {} }
