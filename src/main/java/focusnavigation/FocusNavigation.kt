package focusnavigation

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusNavigator
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.OnKey
import de.meldalio.android.compose.navigation.Container

/**
 * The focus containers and key handlers in the call form of the search result template, on the
 * layer's own [LayerScope.Container] and key handlers.
 */
object FocusNavigation {
    /** A container [id]; [onExit] runs when the focus leaves it. */
    @Composable
    fun Container(id: String, onExit: () -> Unit, content: @Composable ContainerScope.() -> Unit) =
        LayerScope.Container(id = id, onFocusLeave = { onExit() }, content = content)

    /**
     * A container [id] that tells [onFocusChanged] when the focus enters (true) and leaves (false)
     * it. [isNearTop] (the page scrolled less than a tile) is not read by the layer's containers.
     */
    @Composable
    fun Container(id: String, isNearTop: Boolean, onFocusChanged: (Boolean) -> Unit, content: @Composable ContainerScope.() -> Unit) =
        LayerScope.Container(id = id, onFocusEnter = { onFocusChanged(true) }, onFocusLeave = { onFocusChanged(false) }, content = content)
}

/** A key handler of the enclosing container for the keys of [keyFilter]; its answer tells whether it consumed the key. */
@Composable
fun FocusNavigation.OnKey(keyFilter: KeyFilter, onKey: FocusNavigator.() -> Boolean) = LayerScope.OnKey(keyFilter, onKey)

/**
 * A group of focusable children, in a column that is its area, that tells [onFocusChanged] when the
 * focus enters and leaves it; [onKey] sees every key inside it first (false passes the key on).
 */
@Composable
fun FocusNavigation.FocusGroup(onFocusChanged: (Boolean) -> Unit, onKey: FocusNavigator.() -> Boolean, content: @Composable ContainerScope.() -> Unit) =
    LayerScope.Container(id = "focusGroup", onFocusEnter = { onFocusChanged(true) }, onFocusLeave = { onFocusChanged(false) }) {
        val group = this
        LayerScope.Key(null) { group.onKey() }
        // the group's column is its area, so the spatial focus finder of the page sees where it is
        Column(containerModifier(Modifier)) { content() }
    }
