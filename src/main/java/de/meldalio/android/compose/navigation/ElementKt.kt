package de.meldalio.android.compose.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.remember
import app.events.EventChannel
import app.navigation.layer.FocusComponent
import app.navigation.layer.FocusEffect
import app.navigation.layer.FocusItem
import app.navigation.layer.FocusNode
import app.navigation.layer.LayerScope
import app.navigation.layer.NavigationOverrides
import app.navigation.layer.ScopedFocusComponent
import app.navigation.layer.localComponent
import app.navigation.layer.localNavigationService
import keyevent.VirtualKeyEvent
import valraren.UITaggingComponent

/**
 * A focusable element of the enclosing container (or of the layer, outside any container). The
 * container moves the focus between its elements with the D-pad; OK on the focused element runs
 * onClick. The content gets the element as receiver: its modifiers place the element
 * (applyFocusModifier) and join it to Compose focus (modifyFocus), and visibilityFlag tells whether
 * it holds the focus.
 *
 * @param id The element's name within its container. It must not change between compositions.
 */
@Composable
fun LayerScope.Element(
    id: String,
    autofocus: Boolean = false,
    disabled: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    overrides: NavigationOverrides? = null,
    onFocusEnter: ((FocusComponent) -> Unit)? = null,
    onFocusExit: ((FocusComponent) -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    content: @Composable ScopedFocusComponent.() -> Unit,
) {
    val parent: FocusNode = elementHolder.current ?: localComponent.current
    val layer: FocusItem = localComponent.current
    val navigationService = localNavigationService.current

    val props = remember { ElementState("${parent.itemId}::$id") }
    if (props.itemId != "${parent.itemId}::$id") {
        throw NavigationException("The element id was changed from '${props.itemId}' to '${parent.itemId}::$id'. This is not supported.")
    }
    props.isFocusable = disabled
    props.isEnabled = !disabled
    props.isVisible = autofocus
    props.state = refPoints ?: MeasurementRefPoints.zeroPoints
    props.transform = overrides
    props.onDispose = onClick
    props.onEnter = onFocusEnter
    props.onExit = onFocusExit

    val (element, unregister) = remember {
        val element = ElementComponent(props, EventChannel<VirtualKeyEvent>(props.itemId), layer, navigationService, UITaggingComponent.default)
        val unregisterFocus = parent.getFocusAction(element)
        val detach = parent.attachComponent(element)
        val unsubscribe = element.registerListeners()
        parent.onFocusLost()
        element to {
            unsubscribe()
            detach()
            unregisterFocus()
        }
    }

    DisposableEffect(Unit) {
        element.checkModifierCalls()
        onDispose { unregister() }
    }

    // Where the page asks for it (the demo portal's page), the element that gains the layer's focus scrolls into
    // view; the key focus stays as it is.
    element.scrollsIntoView = scrollsFocusIntoView.current
    if (element.scrollsIntoView) LaunchedEffect(element) {
        snapshotFlow { element.visibilityFlag.flag.value }.collect { if (it) element.viewRequester.bringIntoView() }
    }

    // Key handlers inside the element register on it, so they run while it holds the focus.
    CompositionLocalProvider(defaultElementProvider provides element) {
        element.content()
    }

    // Closes the focus transaction that the registration above opened on the parent.
    FocusEffect { parent.runOnFocus(null) }
}

/** True on a scrolling page whose own code doesn't scroll its focused element into view (the demo portal's levels). */
val scrollsFocusIntoView = compositionLocalOf { false }
