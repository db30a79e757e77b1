/*
 * Declares a composable Container that registers a navigation node under the nearest enclosing
 * container, or under the layer's local component when there is none, and hands that node to its
 * children through elementHolder. On every recomposition the parameters are copied onto one
 * remembered FocusItemDefinition. The ContainerComponent itself is built only once, attached to
 * its parent and subscribed to messages, and the three resulting undo actions are bundled and run
 * when the container leaves composition. measureBounds turns a component's focusState offset and
 * size into a MeasurementClientRect, or all zeros with a warning when none is set. Two shorter
 * overloads forward to the full Container.
 */
package de.meldalio.android.compose.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.staticCompositionLocalOf
import app.events.EventChannel
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusComponent
import app.navigation.layer.FocusEffect
import app.navigation.layer.FocusNavigator
import app.navigation.layer.FocusNode
import app.navigation.layer.LayerScope
import app.navigation.layer.MeasurementRefPointsPart
import app.navigation.layer.NavSelection
import app.navigation.layer.NavigationClear
import app.navigation.layer.NavigationOverrides
import app.navigation.layer.localComponent
import app.navigation.layer.localNavigationService
import app.settings2.NavigationFlags
import keyevent.VirtualKeyEvent
import compose.router.LocationValue
import de.meldalio.util.log.Logger

/**
 * Home for the container local, so children can interact with the container above it
 */
val elementHolder: ProvidableCompositionLocal<FocusNavigator?> = staticCompositionLocalOf { null }

/**
 * Container component
 *
 * Registers a navigation container for its children and provides it to them.
 *
 * @param id The unique name of the container. It must not change between compositions.
 */
@Composable
public fun LayerScope.Container(
  id: String,
  visible: Boolean = false,
  pressed: Boolean = false,
  focused: Boolean = false,
  clickable: Boolean = false,
  sticky: Boolean = false,
  refPoints: MeasurementRefPointsPart? = null,
  overrides: NavigationOverrides? = null,
  selection: NavSelection? = null,
  filter: ((FocusNavigator) -> Boolean)? = null,
  onFocusLeave: ((FocusNavigator) -> Unit)? = null,
  onClick: ((FocusNavigator) -> Unit)? = null,
  onLongClick: ((FocusNavigator) -> Unit)? = null,
  onKeyEvent: ((FocusNavigator) -> Unit)? = null,
  onFocusEnter: ((FocusNavigator) -> Unit)? = null,
  onFocus: ((FocusNavigator) -> Unit)? = null,
  content: @Composable ContainerScope.() -> Unit
) {
  // Null at the top level; this null is later passed to checkNavPosition as a flag, while the
  // parent node falls back to the local component.
  val parentContainer = elementHolder.current
  val localComponent = localComponent.current
  val localNavigationService = localNavigationService.current

  // Falls back to the local component when there is no enclosing container
  val currentContainer = parentContainer as? FocusNode ?: localComponent as FocusNode

  // Built once, so its itemId joins the parent's itemId and this id with "::", e.g. parent "menu"
  // and id "list" give "menu::list"; a later id change would leave this stale, hence the check
  // below.
  val definition = remember { FocusItemDefinition(id, "${currentContainer.itemId}::${id}") }

  // In case caller changes 'id' unexpectedly
  if (id != definition.id) {
    throw NavigationException("The container id was changed from '${definition.id}' to '${id}'. This is not supported.")
  }

  // These fields are overwritten on the same definition object at each recomposition, so the
  // remembered component sees the latest flags and callbacks without being rebuilt; onFocus is not
  // stored here but goes through FocusEffect below.
  definition.visible = visible
  definition.pressed = pressed
  definition.focused = focused
  definition.clickable = clickable
  definition.sticky = sticky
  definition.onFocusEnter = onFocusEnter
  // The new state is derived from the definition's previous state with the refPoints overrides
  // applied, not built fresh.
  definition.state = definition.state.withOverrides(refPoints)
  definition.transition = overrides
  definition.filter = filter
  definition.onFocusLeave = onFocusLeave
  definition.onClick = onClick
  definition.onLongClick = onLongClick
  definition.onKeyEvent = onKeyEvent

  if (NavigationFlags.isLoggingEnabled) {
    Logger.d("Container", "render id ${id}")
  }

  // Saved across state restoration, unlike the component below, which is recreated.
  val location = rememberSaveable { LocationValue("") }

  val (container, unregister) = remember {
    val container = ContainerComponent(
      definition,
      location,
      EventChannel<VirtualKeyEvent>(id),
      localComponent,
      localNavigationService
    )
    // Three registrations on the parent and the new component, each returning its own undo action;
    // the parent's onFocusLost is called only after the component is attached.
    val unregisterFocus: () -> Unit = currentContainer.getFocusAction(container)
    val unsubscribeChild: () -> Unit = currentContainer.attachComponent(container)
    val unsubscribeMessages: () -> Unit = container.subscribeMessages()
    currentContainer.onFocusLost()

    // The second value is a single lambda that runs the three undo actions in the order they were
    // registered.
    return@remember Pair(container) {
      unregisterFocus()
      unsubscribeChild()
      unsubscribeMessages()
    }
  }

  // Keyed on selection, so it runs on first composition and whenever selection changes; only a
  // non-null selection sends NavigationClear, and nothing is done on dispose.
  DisposableEffect(selection) {
    // Signal changes to the selection...
    if (selection != null) {
      container.handleMessage(NavigationClear())
    }

    onDispose {}
  }

  // On mount and on dismount
  DisposableEffect(Unit) {
    // Runs once after entering composition, passing true only when there is no enclosing
    // container.
    container.checkNavPosition(parentContainer == null)

    onDispose {
      // Leaving composition removes the focus registration, the child attachment and the message
      // subscription together.
      unregister()
    }
  }

  // Nested Containers read this component from elementHolder and so use it as their parent.
  CompositionLocalProvider(elementHolder provides container) {
    container.content()

    FocusEffect {
      // Wraps onFocus so it receives this container; when onFocus is null, runOnFocus is given
      // null.
      currentContainer.runOnFocus(onFocus?.let { callback -> {
        callback.invoke(container)
      } })
    }
  }
}

/**
 * Public entry point that delegates to the private computeBounds.
 */
fun FocusComponent.measureBounds(): MeasurementClientRect {
  return computeBounds()
}

private fun FocusComponent.computeBounds(): MeasurementClientRect {
  val coordinates = focusState
  if (coordinates != null) {
    // Edges come from offset plus size, e.g. offset (10, 20) with size 100×50 gives left 10, right
    // 110, top 20, bottom 70.
    return MeasurementClientRect(
      right = (coordinates.offset.x + coordinates.size.width).toDouble(),
      width = coordinates.size.width.toDouble(),
      top = coordinates.offset.y.toDouble(),
      bottom = (coordinates.offset.y + coordinates.size.height).toDouble(),
      left = coordinates.offset.x.toDouble(),
      height = coordinates.size.height.toDouble()
    )
  }

  // Reached only when focusState is null, i.e. the component never got coordinates.
  Logger.w(
    "IElementComponent",
    "the coordinates are not defined for element id: '${itemId}'. Set modifier 'navPosition' on the child node."
  )

  // Every field of the fallback rectangle is zero.
  return MeasurementClientRect(
    0.0,
    0.0,
    0.0,
    0.0,
    0.0,
    0.0
  )
}

/** The container called by its [tag] (the form many screens use): the container whose id is the tag. */
@Composable
public fun LayerScope.Container(tag: String, content: @Composable ContainerScope.() -> Unit) = Container(id = tag, content = content)

/** [Container] as the settings subviews call it: focus entering and leaving it by those names. */
@Composable
public fun LayerScope.Container(tags: String, onFocusEnter: (FocusNavigator) -> Unit, onFocusExit: (FocusNavigator) -> Unit, content: @Composable ContainerScope.() -> Unit) =
  Container(id = tags, onFocusEnter = onFocusEnter, onFocusLeave = onFocusExit, content = content)
