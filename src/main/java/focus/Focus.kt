package focus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import keyevent.VirtualKeyEvent
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.geometry.Offset
import app.lane.ScrollableSection
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusComponent
import app.navigation.layer.FocusNavigator
import app.navigation.layer.LayerScope
import app.navigation.layer.MeasurementRefPointsPart
import app.navigation.layer.ScopedFocusComponent
import app.navigation.layer.digitsKeyFilter
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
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

    /** A container [id] in the tiles' call form: [isSelected] makes it the one that takes the focus first; [dimmed] is drawn by the caller. */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    fun Container(id: String, isSelected: Boolean, dimmed: Boolean, content: @Composable ContainerScope.() -> Unit) =
        LayerScope.Container(id = id, visible = isSelected, content = content)

    /**
     * A container [id] in the personal bar edit-mode tile's form: [onFocused] / [onFocus] run as
     * the focus enters it, [onBlurred] / [onBlur] as it leaves, [onKeyEvent] while it holds the
     * focus; [containerScope] and [navigationOverrides] are its reference points and overrides.
     * [isDragging] and [isFocusable] are drawn by the caller (the tile's alpha) and held only.
     */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    fun Container(
        id: String,
        isDragging: Boolean,
        isFocusable: Boolean,
        containerScope: MeasurementRefPointsPart?,
        navigationOverrides: NavigationOverrides?,
        onFocus: ((FocusComponent) -> Unit)?,
        onBlur: ((FocusComponent) -> Unit)?,
        onFocused: () -> Unit,
        onBlurred: () -> Unit,
        onKeyEvent: ((FocusComponent) -> Unit)?,
        content: @Composable ContainerScope.() -> Unit,
    ) = LayerScope.Container(
        id = id,
        refPoints = containerScope,
        overrides = navigationOverrides,
        onFocusEnter = { onFocused(); onFocus?.invoke(it) },
        onFocusLeave = { onBlurred(); onBlur?.invoke(it) },
        onKeyEvent = onKeyEvent,
        content = content,
    )

    /**
     * An element in the tiles' positional form (the layer's Element, in its order); [onReady] runs
     * once the element has joined its container.
     */
    @Composable
    fun Element(
        id: String,
        autofocus: Boolean,
        disabled: Boolean,
        refPoints: MeasurementRefPoints?,
        overrides: NavigationOverrides?,
        onFocusEnter: ((FocusComponent) -> Unit)?,
        onFocusExit: ((FocusComponent) -> Unit)?,
        onReady: ((FocusComponent) -> Unit)?,
        onClick: () -> Unit,
        content: @Composable ScopedFocusComponent.() -> Unit,
    ) = LayerScope.Element(id, autofocus, disabled, refPoints, overrides, onFocusEnter, onFocusExit, onClick) {
        if (onReady != null) {
            val element = this
            DisposableEffect(element) {
                onReady(element)
                onDispose { }
            }
        }
        content()
    }

    /**
     * A container in the call form the recording list's rows use: [onRestoreFocus] may lead the
     * focus to a child when the container is asked for it (see the layer's Container with
     * onRequestFocus).
     */
    @Composable
    fun Container(
        id: String,
        onRestoreFocus: (FocusNavigator) -> Boolean,
        onFocusEnter: (FocusNavigator) -> Unit,
        onFocusExit: (FocusNavigator) -> Unit,
        content: @Composable ContainerScope.() -> Unit,
    ) = LayerScope.Container(id, onRequestFocus = onRestoreFocus, onFocusEnter = onFocusEnter, onFocusExit = onFocusExit, content = content)

    /** An element [id]: [onFocus] runs as it gains the focus, [onSelect] on OK. */
    @Composable
    fun Element(
        id: String,
        disabled: Boolean = false,
        onFocus: (FocusComponent) -> Unit,
        onSelect: () -> Unit,
        content: @Composable ScopedFocusComponent.() -> Unit,
    ) = LayerScope.Element(id, disabled = disabled, onFocus = onFocus, onClick = onSelect, content = content)

    /** Key handling for [keys] while the focus is inside: a press, a long press and the release. */
    @Composable
    fun KeyEventHandler(
        keys: KeyFilter,
        onKey: (VirtualKeyEvent) -> Unit,
        onLongKey: (VirtualKeyEvent) -> Unit,
        onKeyUp: (VirtualKeyEvent) -> Unit,
    ) = LayerScope.Key(keys, onKey = onKey, onLongKey = onLongKey, onKeyUp = onKeyUp)

    /**
     * A container [stableId] in the info area's call form: [isParentSelected] makes it the one that
     * takes the focus first (as the tiles' form); [isParentEnabled] is held only (no container flag
     * matches it). [onFocusRequest] may place the focus on a child itself, [onEnter] runs as the
     * focus enters it; [onUp] / [onDown] / [onLeft] / [onRight], when given, take the D-pad move of
     * that side and get the container.
     */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    fun Container(
        stableId: String,
        isParentSelected: Boolean,
        isParentEnabled: Boolean,
        navigationOverrides: NavigationOverrides?,
        onFocusRequest: ((NavigationEvent) -> Boolean)?,
        onEnter: ((NavigationEvent) -> Unit)?,
        onUp: ((NavigationEvent) -> Unit)?,
        onDown: ((NavigationEvent) -> Unit)?,
        onLeft: ((NavigationEvent) -> Unit)?,
        onRight: ((NavigationEvent) -> Unit)?,
        content: @Composable ContainerScope.() -> Unit,
    ) = LayerScope.Container(
        id = stableId,
        visible = isParentSelected,
        overrides = navigationOverrides,
        filter = onFocusRequest,
        onFocusEnter = onEnter,
    ) {
        val container = this
        listOf(KeyCodeConfig.UP_KEY to onUp, KeyCodeConfig.DOWN_KEY to onDown, KeyCodeConfig.LEFT_KEY to onLeft, KeyCodeConfig.RIGHT_KEY to onRight).forEach { (key, action) ->
            if (action != null) LayerScope.Key(KeyFilter(listOf(key))) { action(container); true }
        }
        content()
    }
}

/** A key handler of the enclosing element: [onKey] gets the keys [filter] lets through and tells whether it consumed them. */
@Composable
fun Focus.KeyHandler(filter: KeyFilter, onKey: (VirtualKeyEvent) -> Boolean) = LayerScope.Key(filter, onKey = onKey)

/** [modifier] with this element's focus handling. */
fun ScopedFocusComponent.elementModifier(modifier: Modifier): Modifier = modifier.modifyFocus()

/** [modifier] placed as this element's focus position. */
fun ScopedFocusComponent.focusModifier(modifier: Modifier): Modifier = modifier.applyFocusModifier()


/** Key handling for [keys] while the focus is inside; [onKeyEvent] tells whether it took the key. */
@Composable
fun LayerScope.KeyEventHandler(keys: KeyFilter, onKeyEvent: (VirtualKeyEvent) -> Boolean) = Key(keys, onKey = onKeyEvent)

/** The digit keys 0-9. */
val LayerScope.numberKeys: KeyFilter get() = digitsKeyFilter

/** [modifier] joined to Compose focus as this element's focus area, in the audio tile's form. */
fun ScopedFocusComponent.modifyFocus(modifier: Modifier): Modifier = elementModifier(modifier)

/** [modifier] placed as this element's focus position, in the audio tile's form. */
fun ScopedFocusComponent.decorateFocus(modifier: Modifier): Modifier = focusModifier(modifier)

/** [modifier] placed as this element's focus position, in the OK key button's form. */
fun ScopedFocusComponent.applyFocusModifier(modifier: Modifier): Modifier = focusModifier(modifier)

/** Whether the element takes clicks: not disabled (isEnabled() answers the element's disabled flag). */
val ScopedFocusComponent.isEnabled: Boolean get() = !isDisabled

/**
 * A focus area of its own whose children stand in a column (the search page's input section):
 * [onFocusedBoundsChanged] hears the area's position in the root as the focus enters it.
 */
@Composable
fun Focus.Group(onFocusedBoundsChanged: (Offset) -> Unit, content: @Composable () -> Unit) =
    ScrollableSection({ bounds -> onFocusedBoundsChanged(bounds ?: Offset.Zero) }) {
        Column(trackPosition(Modifier)) { content() }
    }

/** What a container's callbacks get in the info area's call form: the container as a focus navigator. */
typealias NavigationEvent = FocusNavigator
