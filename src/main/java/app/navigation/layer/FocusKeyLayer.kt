package app.navigation.layer

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.elementHolder

/**
 * A key handler of the enclosing container: onKey runs with that container as receiver (so it can
 * move or request the focus) and returns whether it consumed the key.
 */
@Composable
fun LayerScope.OnKey(filter: KeyFilter, onKey: FocusNavigator.() -> Boolean) {
    val container = elementHolder.current ?: localComponent.current as FocusNavigator
    Key(filter) { container.onKey() }
}

/**
 * A focus area of its own for [content], telling when the focus enters and leaves it; [content] places it with
 * `containerModifier` on the layout that the area covers.
 */
@Composable
fun LayerScope.Layer(onFocused: () -> Unit, onFocusLost: () -> Unit, content: @Composable ContainerScope.() -> Unit) {
    Container(id = "layer", onFocusEnter = { onFocused() }, onFocusLeave = { onFocusLost() }) { content() }
}
