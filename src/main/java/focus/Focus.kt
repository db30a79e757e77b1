package focus

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusComponent
import app.navigation.layer.FocusNavigator
import app.navigation.layer.LayerScope
import app.navigation.layer.ScopedFocusComponent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element

/**
 * The navigation containers and elements in the call form the download demo's rows use, on the
 * layer's own [LayerScope.Container] / [LayerScope.Element].
 */
object Focus {
    /**
     * A container [name]: [onEnter] / [onExit] run as focus enters and leaves it; on entering,
     * [onSelect] may move the focus to one of its children (its answer tells whether it did).
     */
    @Composable
    fun Container(
        name: String,
        onEnter: () -> Unit,
        onExit: () -> Unit,
        onSelect: (FocusNavigator) -> Boolean,
        content: @Composable ContainerScope.() -> Unit,
    ) = LayerScope.Container(
        id = name,
        onFocusEnter = { onEnter(); onSelect(it) },
        onFocusLeave = { onExit() },
        content = content,
    )

    /** An element named [composableType]; [onSelect] runs when it gains the focus. */
    @Composable
    fun Element(
        composableType: String,
        onSelect: (FocusComponent) -> Unit,
        content: @Composable ScopedFocusComponent.() -> Unit,
    ) = LayerScope.Element(id = composableType, onFocusEnter = onSelect, content = content)
}

/** [modifier] with this element's focus handling. */
fun ScopedFocusComponent.elementModifier(modifier: Modifier): Modifier = modifier.modifyFocus()

/** [modifier] placed as this element's focus position. */
fun ScopedFocusComponent.focusModifier(modifier: Modifier): Modifier = modifier.applyFocusModifier()
