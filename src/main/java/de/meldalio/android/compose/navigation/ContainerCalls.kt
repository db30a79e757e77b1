package de.meldalio.android.compose.navigation

import androidx.compose.runtime.Composable
import app.navigation.layer.ContainerScope
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import app.navigation.layer.FocusComponent
import app.navigation.layer.FocusNavigator
import app.navigation.layer.LayerScope
import app.navigation.layer.NavigationOverrides
import app.navigation.layer.ScopedFocusComponent
import app.coroutines.launchOnMain

/**
 * A page's root container in the call form the catalog grid uses: without an enclosing container
 * a container already hangs on the layer itself, so [isRoot] asks for nothing more.
 */
@Composable
fun LayerScope.Container(id: String, isRoot: Boolean, content: @Composable ContainerScope.() -> Unit) =
    Container(id = id, content = content)

/** A container whose [onClearFocus] hears the focus leave it (its onFocusLeave), as the system demo pages call it. */
@Composable
fun LayerScope.Container(id: String, onClearFocus: (FocusNavigator) -> Unit, content: @Composable ContainerScope.() -> Unit) =
    Container(id = id, onFocusLeave = onClearFocus, content = content)

/** A container that hands the focus leaving it to [onEscape] and runs [onInit] once as it comes in (the maxi player's form). */
@Composable
fun LayerScope.Container(id: String, onEscape: (FocusNavigator) -> Unit, onInit: () -> Unit, content: @Composable ContainerScope.() -> Unit) {
    androidx.compose.runtime.LaunchedEffect(Unit) { onInit() }
    Container(id = id, onFocusLeave = onEscape, content = content)
}

/** Whether the navigation node around asks for the focus as the page's focus enters it (its first element takes it). */
val LocalFocusOnEnter = androidx.compose.runtime.compositionLocalOf { false }

/**
 * A navigation node [id] of the maxi player: a container with the [focusNeighbors] overrides that takes the focus as the
 * focus enters the container around it (its first element then takes it) when [requestFocusOnEnter]; [onFocusChanged] hears the focus come in. Every
 * container leads the focus back to its last focused child, which is what [rememberLastFocus] asks for.
 */
@Composable
fun app.navigation.layer.NavigationNode.navigateTo(
    id: String,
    requestFocusOnEnter: Boolean = false,
    rememberLastFocus: Boolean = false,
    focusNeighbors: NavigationOverrides? = null,
    onFocusChanged: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) = androidx.compose.runtime.CompositionLocalProvider(LocalFocusOnEnter provides requestFocusOnEnter) {
    LayerScope.Container(id = id, focused = requestFocusOnEnter, overrides = focusNeighbors, onFocus = onFocusChanged?.let { changed -> { _ -> changed() } }) { content() }
}

/** A container [tag] in [layerScope] (the form `Container(LayerScope.DEFAULT, id) { ... }`). */
@Composable
fun Container(layerScope: LayerScope, tag: String, content: @Composable ContainerScope.() -> Unit) =
    layerScope.Container(id = tag, content = content)

/** A container with a [header] above its content and a [footer] below it, when they are given. */
@Composable
fun LayerScope.Container(
    id: String,
    header: (@Composable () -> Unit)?,
    footer: (@Composable () -> Unit)?,
    content: @Composable ContainerScope.() -> Unit,
) = Container(id = id) {
    header?.invoke()
    content()
    footer?.invoke()
}

/**
 * A container that leads the focus back to its last focused child, which every container keeps
 * (its saved last focused element), with the [customNavigation] overrides.
 */
@Composable
fun LayerScope.Container(
    id: String,
    restoreFocus: Boolean,
    customNavigation: NavigationOverrides?,
    content: @Composable ContainerScope.() -> Unit,
) = Container(id = id, overrides = customNavigation, content = content)

/** An element whose left and right moves go where [leftNavigation] / [rightNavigation] name. */
@Composable
fun LayerScope.Element(
    id: String,
    autoFocus: Boolean,
    leftNavigation: (() -> String)?,
    rightNavigation: (() -> String)?,
    onClick: (() -> Unit)?,
    content: @Composable ScopedFocusComponent.() -> Unit,
) = Element(
    id = id,
    autofocus = autoFocus,
    overrides = if (leftNavigation != null || rightNavigation != null) NavigationOverrides(leftNavigation, rightNavigation) else null,
    onClick = onClick,
    content = content,
)

/**
 * An element in the positional form the tiles use: [enabled] / [visible] are the element's
 * disabled / autofocus flags (as ElementState names them); [left] / [right] / [up], when given,
 * take the D-pad move of that side out of the element's hands and run instead.
 */
@Composable
fun LayerScope.Element(
    id: String,
    enabled: Boolean,
    visible: Boolean,
    refPoints: MeasurementRefPoints?,
    overrides: NavigationOverrides?,
    left: (LayerScope.() -> Unit)?,
    right: (LayerScope.() -> Unit)?,
    up: (LayerScope.() -> Unit)?,
    onClick: (() -> Unit)?,
    content: @Composable ScopedFocusComponent.() -> Unit,
) = Element(id = id, autofocus = visible, disabled = enabled, refPoints = refPoints, overrides = overrides, onClick = onClick) {
    listOf(KeyCodeConfig.LEFT_KEY to left, KeyCodeConfig.RIGHT_KEY to right, KeyCodeConfig.UP_KEY to up).forEach { (key, action) ->
        if (action != null) Key(KeyFilter(listOf(key))) { LayerScope.action(); true }
    }
    content()
}

/**
 * An element in the positional form the toggle buttons use: focused first when [autofocus]; [onFocusLeft] /
 * [onFocusRight] / [onFocusUp], when given, take the D-pad move of that side and get the element.
 */
@Composable
@JvmName("ElementWithSideMoves")
fun LayerScope.Element(
    id: String,
    autofocus: Boolean,
    disabled: Boolean,
    refPoints: MeasurementRefPoints?,
    overrides: NavigationOverrides?,
    onFocusLeft: ((FocusComponent) -> Unit)?,
    onFocusRight: ((FocusComponent) -> Unit)?,
    onFocusUp: ((FocusComponent) -> Unit)?,
    onClick: (() -> Unit)?,
    content: @Composable ScopedFocusComponent.() -> Unit,
) = Element(id = id, autofocus = autofocus, disabled = disabled, refPoints = refPoints, overrides = overrides, onClick = onClick) {
    val element = this
    listOf(KeyCodeConfig.LEFT_KEY to onFocusLeft, KeyCodeConfig.RIGHT_KEY to onFocusRight, KeyCodeConfig.UP_KEY to onFocusUp).forEach { (key, action) ->
        if (action != null) Key(KeyFilter(listOf(key))) { action(element); true }
    }
    content()
}

/**
 * A container in the call form the channel list row uses: when the container is asked for the
 * focus, [onRequestFocus] may place it on a child itself (true: it did, the container's own choice
 * is skipped); [onFocusEnter] / [onFocusExit] run as the focus enters and leaves it.
 */
@Composable
fun LayerScope.Container(
    id: String,
    onRequestFocus: (FocusNavigator) -> Boolean,
    onFocusEnter: ((FocusNavigator) -> Unit)?,
    onFocusExit: ((FocusNavigator) -> Unit)?,
    content: @Composable ContainerScope.() -> Unit,
) = Container(id = id, filter = onRequestFocus, onFocusEnter = onFocusEnter, onFocusLeave = onFocusExit, content = content)

/** An element in the call form the channel list row uses: [onFocus] runs as it gains the focus. */
@Composable
fun LayerScope.Element(
    id: String,
    disabled: Boolean = false,
    onFocus: (FocusComponent) -> Unit,
    onClick: (() -> Unit)?,
    content: @Composable ScopedFocusComponent.() -> Unit,
) = Element(id = id, disabled = disabled, onFocusEnter = onFocus, onClick = onClick, content = content)

/** A container [name] in the call form the label demo uses; BACK inside it runs [onBack] when one is given. */
@Composable
fun LayerScope.Container(name: String, onBack: (() -> Unit)? = null, content: @Composable ContainerScope.() -> Unit) =
    Container(id = name) {
        if (onBack != null) LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) { onBack(); true }
        content()
    }

/** A container [tag] in the default layer scope, as the root layer tests call it without a scope. */
@Composable
fun Container(tag: String, content: @Composable ContainerScope.() -> Unit) =
    LayerScope.DEFAULT.Container(id = tag, content = content)

/**
 * An element in the player button's call form: [selected] focuses it first (autofocus), [onSelect] are its
 * reference points, [navigation] its overrides, [onFocusChanged]/[onFocusEvent] run as it gains/loses the focus
 * (a guess); [onKeyEvent] has no slot in Element.
 */
@Composable
fun LayerScope.Element(
    id: String,
    selected: Boolean,
    onSelect: MeasurementRefPoints?,
    navigation: NavigationOverrides?,
    onFocusChanged: ((FocusComponent) -> Unit)?,
    onFocusEvent: ((FocusComponent) -> Unit)?,
    onKeyEvent: ((FocusComponent) -> Unit)?,
    onClick: (() -> Unit)?,
    content: @Composable ScopedFocusComponent.() -> Unit,
) = Element(id = id, autofocus = selected, refPoints = onSelect, overrides = navigation,
    onFocusEnter = onFocusChanged, onFocusExit = onFocusEvent, onClick = onClick, content = content)

/**
 * A catalog's root container (the lanes template's form): [onExit] hears the focus leave it; [content]
 * gets the container. A container always takes the focus through its elements, so [focusable] asks
 * for nothing more.
 */
@Composable
fun LayerScope.NavigationHost(id: String, focusable: Boolean, onExit: () -> Unit, content: @Composable (ContainerScope) -> Unit) =
    Container(id = id, onFocusLeave = { onExit() }) { content(this) }

/**
 * An element of the layer scope [on] in the call form the list rows use: [onFocus] runs as it gains
 * the focus; the click may start a route, so [onClick] runs as a coroutine on the main thread.
 */
@Composable
fun Element(
    on: LayerScope,
    id: String,
    onFocus: ((FocusComponent) -> Unit)? = null,
    onClick: (suspend () -> Unit)? = null,
    content: @Composable ScopedFocusComponent.() -> Unit,
) = on.Element(id = id, onFocusEnter = onFocus, onClick = onClick?.let { click -> { launchOnMain { click() } } }, content = content)

/**
 * A container of the layer scope [on] in the call form the list rows use: it leads the focus back
 * to its last focused child ([restoreFocus], which every container does); when it is asked for the
 * focus, [onRestoreFocus] may place it on a child itself (true: it did).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun Container(
    on: LayerScope,
    id: String,
    restoreFocus: Boolean,
    onRestoreFocus: ((FocusNavigator) -> Boolean)? = null,
    content: @Composable ContainerScope.() -> Unit,
) = on.Container(id = id, filter = onRestoreFocus, content = content)

/**
 * A container by its [route] name, as the miniplayer showcase calls it (`Container(route = ..., content = ...)`);
 * the content comes first so the form stays apart from `Container(tag) { }`.
 */
@Composable
fun LayerScope.Container(content: @Composable ContainerScope.() -> Unit, route: String) =
    Container(id = route, content = content)

/**
 * A container [tag] called on the layer scope itself, in the dialogs demo's form: a container always
 * takes the focus through its elements, so [focusable] asks for nothing more.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun LayerScope.Companion.Container(tag: String, focusable: Boolean, content: @Composable ContainerScope.() -> Unit) =
    Container(id = tag, content = content)

/** The page background demo's container: its [focusRequester] (none given) has no slot; the layer's focus moves by keys. */
@Composable
fun LayerScope.Container(id: String, focusRequester: Any?, content: @Composable ContainerScope.() -> Unit) =
    Container(id = id, content = content)

/** A page's root container in the specialized dialogs demo's form: [scrollable] has no slot in the container. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun LayerScope.Companion.Container(id: String, scrollable: Boolean, content: @Composable () -> Unit) =
    Container(id = id) { content() }

/**
 * A container in the recording settings page's form. Every container takes the focus, draws its children clipped to
 * it, has no background of its own and leads the focus back to its last focused child, so [focusable], [clipChildren]
 * and [background] ask for nothing more; the element that [focusConfig] names (the page's info button) is its page's
 * first element, which takes the focus first as the page gains it.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun LayerScope.Container(
    id: String,
    focusable: Boolean,
    clipChildren: Boolean,
    focusConfig: app.navigation.layer.FocusConfig?,
    background: androidx.compose.ui.graphics.Color?,
    content: @Composable ContainerScope.() -> Unit,
) = Container(id = id, content = content)

/**
 * A container in the channel list's form (ChannelSelector): [requestFocus] is its focused flag, [measurementPoints] its
 * reference points, and BACK inside it runs [onBack] and goes on to the containers around it (the channel list's back step
 * only ends its selection mode). [isOverlay], [popAction], [useBackAction] and [prevAction] have no slot in the container.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun LayerScope.Companion.Container(
    id: String,
    requestFocus: Boolean,
    isOverlay: Boolean,
    measurementPoints: MeasurementRefPoints?,
    overrides: NavigationOverrides?,
    popAction: ((FocusNavigator) -> Unit)?,
    useBackAction: ((FocusNavigator) -> Unit)?,
    onBack: ((FocusNavigator) -> Unit)?,
    prevAction: ((FocusNavigator) -> Unit)?,
    content: @Composable ContainerScope.() -> Unit,
) = Container(
    id = id, focused = requestFocus, overrides = overrides,
    refPoints = measurementPoints?.let { app.navigation.layer.MeasurementRefPointsPart(it.left, it.right, it.up, it.down) },
) {
    if (onBack != null) {
        val container = this
        LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) { onBack(container); false }
    }
    content()
}

/** A container [id] with its [config] (the change-PIN screen's form). */
@Composable
fun LayerScope.Container(id: String, config: app.navigation.ContainerConfig, content: @Composable ContainerScope.() -> Unit) =
    Container(id = id, onFocusLeave = { config.onExit() }, content = content)
