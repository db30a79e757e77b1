package element

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import app.navigation.layer.LayerScope
import app.navigation.layer.ScopedFocusComponent
import de.meldalio.android.compose.navigation.Element

/** The kind of element the M tiles place (the first argument of their [Element] call). */
object TileElement

/** What an element hands its edit callbacks: the element's id. */
data class ElementInfo(val id: String)

/** An element's own look; the tiles only hand it on (no caller sets one yet). */
class ElementStyle

/** An element's options menu; the tiles only hand it on (no caller sets one yet). */
class ElementMenu

/** An element's state as its content reads it: whether it is selected. */
class ElementState(val selection: State<Boolean>)

/**
 * A focus element as the M tiles' content sees it: the element itself, whether it is in edit mode
 * (its clicks are off then) and its [elementState]; elementOuter places it, elementInner joins it
 * to the focus.
 */
interface ElementScope : ScopedFocusComponent {
    val isEditMode: Boolean
    val elementState: ElementState

    fun Modifier.elementOuter(): Modifier = applyFocusModifier()

    fun Modifier.elementInner(): Modifier = modifyFocus()
}

private class TileElementScope(
    component: ScopedFocusComponent,
    override val isEditMode: Boolean,
    override val elementState: ElementState,
) : ElementScope, ScopedFocusComponent by component

/**
 * A tile element [id] of the layer: [isEditable] puts it in edit mode, [isSelected] marks it
 * selected; OK runs [onClick]. [style], [menu] and the edit callbacks ([onEdit], [onRemove],
 * [onMove]) are held for the element; the tree's focus elements have no edit menu to run them.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun Element(
    kind: TileElement,
    id: String,
    isEditable: Boolean,
    isSelected: Boolean,
    style: ElementStyle?,
    menu: ElementMenu?,
    onEdit: ((ElementInfo) -> Unit)?,
    onRemove: ((ElementInfo) -> Unit)?,
    onMove: ((ElementInfo) -> Unit)?,
    onClick: () -> Unit,
    content: @Composable ElementScope.() -> Unit,
) {
    val selection = rememberUpdatedState(isSelected)
    LayerScope.Element(id = id, onClick = onClick) {
        TileElementScope(this, isEditable, ElementState(selection)).content()
    }
}
