/*
 * Manages one focus container in a Compose navigation tree. It keeps child FocusComponents in a
 * map by id, remembers the last focused child through a shared ValueHolder, and on directional
 * keys picks the next child by measuring bounds and ranking distances. Key events on the
 * container's channel pass through a hasFocus filter and go to Pre key handlers, then directional
 * navigation, then Post handlers. Navigation messages passed to handleMessage update hasFocus and
 * the remembered child, and queue user callbacks. subscribeMessages wires these listeners, and
 * applyFocusModifier should run exactly once for a non-root container so its layout coordinates
 * are recorded.
 */
package de.meldalio.android.compose.navigation

import app.settings2.NavigationFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInRoot
import keyevent.VirtualKeyEvent
import navigation.NavigationFocus
import app.navigation.layer.*
import app.events.ChannelItem
import app.events.EventChannel
import de.meldalio.util.log.Logger
import compose.router.ValueHolder
import kotlin.reflect.KClass

internal class ContainerComponent(
    private val props: FocusItemDefinition,
    private val lastFocusedElementId: ValueHolder<String>,
    override val keyEvents: EventChannel<VirtualKeyEvent>,
    private val parentLayer: FocusItem,
    private val navigationService: FocusElementRegistry,
) : ContainerScope, FocusMessageHandler, KeyHandlerRegistrar {
    /**
     * Counts applyFocusModifier calls; checkNavPosition warns when this is 0 for a non-root
     * container or greater than 1.
     */
    private var navPositionCount = 0
    /**
     * Set by onPlaced and cleared by focusState once the layout is no longer attached.
     */
    private var lastCoordinates: LayoutCoordinates? = null

    /**
     * True while this container is on the active focus path; set by the Focus phase and cleared by
     * the Blur phase of NavigationArguments. It gates key processing and whether NavigationClear
     * resets the remembered child.
     */
    private var hasFocus = false
    private val messageHub = MessageHub()
    private val keyEventHandler = KeyHandlerRegistry()


    /**
     * Insertion order matters: it decides tie-breaking in findNextElement and which child
     * requestFocus falls back to first.
     */
    private val elements = LinkedHashMap<String, FocusComponent>()

    /**
     * Resolved on every read, so it is null when the stored id was never registered or its element
     * has since unregistered.
     */
    private val focusedElement: FocusComponent?
        get() = this.findElement(lastFocusedElementId.value)

    private fun findElement(id: String?): FocusComponent? {
        return id?.run { elements[this] }
    }


    /**
     * Scans all registered children except the current one and returns the one whose distance pair
     * ranks best, or null if none passes the direction filter. With Min, a smaller first value
     * wins, and equal first values go to the smaller second value. With Max, both comparisons are
     * reversed.
     */
    private fun findNextElement(
        currentElement: FocusComponent,
        direction: MeasurementDefinition,
        minMax: MeasurementMinMax
    ): FocusComponent? {
        // The chosen function is applied to a pair of distances. Comparing its result with the
        // candidate's value tells whether the candidate is at least as good as the current best.
        val selectedDistanceFn: (Double, Double) -> Double =
            if (minMax == MeasurementMinMax.Max) Math::max else Math::min
        // Any axis other than Horizontal is treated as vertical.
        val isVertical = direction.axis != MeasurementAxis.Horizontal
        // Vertical moves use props.pressed and horizontal moves use props.visible to choose
        // between the strict filter and the looser sector filter.
        val isStrict = if (isVertical) props.pressed else props.visible

        val filter = direction.filter
        val filterFn = if (isStrict) filter.strict else filter.sector
        var bestElement: NextElementData? = null

        // get current position
        val curPos: MeasurementClientRect = currentElement.measureBounds()

        if (NavigationFlags.isLoggingEnabled) {
            val strictLogger = Logger.verboseLogger
            if (strictLogger != null && Logger.level <= Logger.Level.VERBOSE) {
                strictLogger("ContainerComponent", "strict: $isStrict", null, null, null)
            }
            val positionLogger = Logger.verboseLogger
            if (positionLogger != null && Logger.level <= Logger.Level.VERBOSE) {
                positionLogger(
                    "ContainerComponent",
                    "find next element for '${currentElement.itemId}', pos: $curPos",
                    null,
                    null,
                    null
                )
            }
        }

        // browse all elements

        for (element in elements.values) {
            // cannot compare to current element
            if (element.isEnabled() || element === currentElement) {
                // Skips the current element and every element whose isEnabled() returns true, so
                // only elements reporting false are candidates.
                continue
            }


            val newPos = element.measureBounds()

            // The filter compares the current bounds with the candidate's bounds and drops
            // candidates outside the allowed region for this direction.
            if (!filterFn(curPos, newPos)) {
                if (NavigationFlags.isLoggingEnabled) {
                    val logger = Logger.verboseLogger
                    if (logger != null && Logger.level <= Logger.Level.VERBOSE) {
                        logger(
                            "ContainerComponent",
                            "other element filtered. '${element.itemId}', pos: $newPos",
                            null,
                            null,
                            null
                        )
                    }
                }

                continue

            } else {
                if (NavigationFlags.isLoggingEnabled) {
                    val logger = Logger.verboseLogger
                    if (logger != null && Logger.level <= Logger.Level.VERBOSE) {
                        logger(
                            "ContainerComponent",
                            "other element used. '${element.itemId}', pos: $newPos",
                            null,
                            null,
                            null
                        )
                    }
                }
            }

            // The current element's side setting for this direction is passed in, so the same
            // geometry can produce different distances depending on that element's properties.
            val distance: QueueData =
                direction.distance.calculate(
                    a = curPos,
                    b = newPos,
                    playOffside = currentElement.navigationAction.getSide(direction.name)
                )

            // first candidate
            if (bestElement == null) {
                // The first candidate that passes the filter becomes the best without comparison.
                bestElement = NextElementData(element, distance)
            } else {
                // get the next one
                val selected: Double =
                    selectedDistanceFn(distance.first, bestElement.distance.first)

                // Example with Min: best (3.0, 5.0), candidate (3.0, 2.0). The first values are
                // equal, the second min is 2.0, so the candidate replaces the best. A candidate
                // (4.0, 0.0) loses because min(4.0, 3.0) is 3.0.
                if (selected == distance.first) {
                    if (distance.first == bestElement.distance.first) {
                        val selected2: Double =
                            selectedDistanceFn(distance.second, bestElement.distance.second)

                        if (selected2 == distance.second) {
                            // An exact tie on both values keeps the earlier element in map order.
                            if (distance.second != bestElement.distance.second) {
                                bestElement = NextElementData(element, distance)
                            }
                        }
                    } else {
                        bestElement = NextElementData(element, distance)
                    }
                }
            }
        }

        if (NavigationFlags.isLoggingEnabled) {
            if (bestElement != null) {
                val logger = Logger.verboseLogger
                if (logger != null && Logger.level <= Logger.Level.VERBOSE) {
                    logger(
                        "ContainerComponent",
                        "found next element ${bestElement.element.itemId}",
                        null,
                        null,
                        null
                    )
                }
            } else {
                val logger = Logger.verboseLogger
                if (logger != null && Logger.level <= Logger.Level.VERBOSE) {
                    logger("ContainerComponent", "cannot find next element", null, null, null)
                }
            }
        }


        return bestElement?.element
    }

    /**
     * Returns true only when a target child was found, which tells onKeyEvent to stop before the
     * Post handlers. Key-up events and keys without a mapped direction return false.
     */
    private fun handleDirectionalKey(keyEvent: VirtualKeyEvent): Boolean {
        if (keyEvent.isUp) {
            return false
        }

        val finder = SpatialFocusFinder
        val direction: MeasurementDefinition? = finder.directionsByKey[keyEvent.virtualKey]


        var result: FocusComponent? = null

        if (direction != null) {
            val focusedElement: FocusComponent? = this.focusedElement
            if (focusedElement != null) {
                // A per-element override for this direction replaces the spatial search entirely.
                // If it returns null or an unknown id, no target is found and no fallback search
                // runs.
                val focusCallback: (() -> String?)? =
                    focusedElement.focusProperties?.forMeasurement(direction.name)

                if (focusCallback != null) {
                    // get id from callback
                    val id: String? = focusCallback()

                    if (id != null) {
                        // The callback gives a relative id, so it is prefixed with this
                        // container's id, for example "menu" and "play" become "menu::play".
                        result = findElement(this.itemId + "::" + id)
                    }
                } else {
                    // use standard implementation
                    result =
                        findNextElement(
                            focusedElement,
                            direction,
                            MeasurementMinMax.Min
                        )

                    // In a sticky container, when nothing lies in the pressed direction, it
                    // searches the opposite direction with Max, choosing the candidate with the
                    // largest first distance there.
                    if (result == null && props.sticky) {
                        result = findNextElement(
                            focusedElement,
                            finder.oppositeDirections.getValue(direction.name),
                            MeasurementMinMax.Max
                        )
                    }
                }

                // move focus to the found element
                if (result != null) {
                    result.clearFocus()
                }
            }
        }

        return result != null
    }

    /**
     * Handles the Focus phase immediately and returns a closure that handles the Blur phase. User
     * callbacks are not invoked here; they are handed to args.registerActionCallback.
     */
    private fun onNavigationArgumentsMessage(args: NavigationArguments): () -> Unit {
        val focusIDs = args.focusIDs

        // change focus on the path
        if (args.phase == NavigationBroadcastPhase.Focus && focusIDs != null) {
            // focusIDs is a path of ids from outer to inner, and the entry after this container's
            // id is its focused child.
            val idx = focusIDs.indexOf(this.itemId)

            if (idx > -1) {
                this.hasFocus = true

                // Precondition: this container's id is not the last path entry, since idx + 1 is
                // indexed directly.
                lastFocusedElementId.value = focusIDs[idx + 1]

                // onFocusEnter is queued only when this container is not the first entry of the
                // path.
                if (idx > 0) {
                    val onFocus = props.onFocusEnter
                    if (onFocus != null) {
                        val action = args.registerActionCallback
                        action { onFocus(this) }
                    }
                }
            } else {
                // check if this one has focus
                if (!hasFocus && args.isFocused(this.itemId)) {
                    val logger = Logger.warnLogger
                    if (logger != null && Logger.level <= Logger.Level.WARN) {
                        logger(
                            "ContainerComponent",
                            "focus changed to an element whose container is not focused." +
                                    " Please check for unique container IDs. Current ID: ${this.itemId}",
                            null,
                            null,
                            null
                        )
                    }
                }
            }

            if (props.onKeyEvent != null && args.isFocused(this.itemId)) {
                val onKeyEvent = props.onKeyEvent
                if (onKeyEvent != null) {
                    val action = args.registerActionCallback
                    action { onKeyEvent(this) }
                }
            }

        }

        // check blur
        return {

            // blurIDs and the phase are read when the closure runs, not when the message arrives.
            val blurIDs = args.blurIDs

            // change focus on the path
            if (args.phase == NavigationBroadcastPhase.Blur && blurIDs != null) {
                val idx = blurIDs.indexOf(this.itemId)

                if (idx > -1) {
                    this.hasFocus = false

                    // As with focus, onFocusLeave is queued only when this container is not the
                    // first entry of the blur path.
                    if (idx > 0) {
                        val onFocusLeave = props.onFocusLeave

                        if (onFocusLeave != null) {
                            val action = args.registerActionCallback
                            action { onFocusLeave(this) }
                        }
                    }

                    // onLongClick is queued only for a blur message that carries no focus path.
                    if (args.focusIDs == null) {
                        val onLongClick = props.onLongClick
                        if (onLongClick != null) {
                            val action = args.registerActionCallback
                            action { onLongClick(this) }
                        }
                    }
                }

                if (props.onClick != null && args.isBlurred(this.itemId)) {
                    val onClick = props.onClick

                    if (onClick != null) {
                        val action = args.registerActionCallback
                        action { onClick(this) }
                    }
                }
            }
        }
    }

    /**
     * A container on the focus path keeps its remembered child, while any other container has it
     * reset. Returning null means there is no deferred work.
     */
    private fun onNavigationClearMessage(args: NavigationClear): (() -> Unit)? {
        if (!this.hasFocus) {
            // if this container does not have focus, delete pointer
            this.lastFocusedElementId.value = ""
        }

        return null
    }

    /**
     * Focuses this container only when the message targets its exact itemId.
     */
    private fun onNavigationFocusMessage(args: NavigationFocus): (() -> Unit)? {
        if (args.targetId == this.itemId) {
            this.requestFocus()
        }

        return null
    }

    /**
     * Short-circuit order: a Pre handler that returns true blocks directional navigation, and a
     * handled direction blocks Post handlers.
     */
    private fun onKeyEvent(keyEvent: VirtualKeyEvent): Boolean {
        return this.dispatchKeyEvent(
            keyEvent,
            KeyComponentType.Pre
        ) || handleDirectionalKey(keyEvent)
                || this.dispatchKeyEvent(keyEvent, KeyComponentType.Post)
    }

    private fun onPlaced(coordinates: LayoutCoordinates) {
        lastCoordinates = coordinates

        if (NavigationFlags.isLoggingEnabled) {
            val logger = Logger.verboseLogger
            if (logger != null && Logger.level <= Logger.Level.VERBOSE) {
                logger(
                    "ContainerComponent",
                    "onPlaced container (${this.itemId}), $coordinates",
                    null,
                    null,
                    true
                )
            }
        }

    }

    /**
     * The channel item is ignored, so all key events pass or fail together on hasFocus.
     */
    private fun shouldKeyProcessed(item: ChannelItem<*>): Boolean {
        return this.hasFocus
    }

    override fun isFocused(): Boolean {
        return props.focused
    }

    fun dispatchKeyEvent(
        keyEvent: VirtualKeyEvent,
        type: KeyComponentType
    ): Boolean {
        return keyEventHandler.dispatchKeyEvent(keyEvent, type)
    }


    /**
     * Installs the hasFocus filter before adding the key listener, then subscribes the three
     * message handlers. The returned function undoes all four subscriptions and should be called
     * when the container leaves composition.
     */
    fun subscribeMessages(): () -> Unit {
        keyEvents.applyFilter(this::shouldKeyProcessed)

        // only the focused container should listen to these events
        // all containers should receive messages
        val unsubscribeKeyChannel =
            keyEvents.addAfterListenerDefault(this::onKeyEvent)

        val unsubscribeNavigation =
            subscribeMessage(NavigationArguments::class, this::onNavigationArgumentsMessage)

        val unsubscribeFocusMessage =
            subscribeMessage(NavigationFocus::class, this::onNavigationFocusMessage)

        val unsubscribeDeactivation =
            subscribeMessage(NavigationClear::class, this::onNavigationClearMessage)

        return {
            unsubscribeKeyChannel()
            unsubscribeNavigation()
            unsubscribeFocusMessage()
            unsubscribeDeactivation()
        }
    }

    /**
     * The handler's returned closure, if any, is deferred work such as the blur phase of
     * onNavigationArgumentsMessage.
     */
    fun <T : NavigationEvent> subscribeMessage(
        id: KClass<T>,
        cb: (T) -> (() -> Unit)?
    ): () -> Unit {
        return this.messageHub.addHandler(id, cb)
    }

    /**
     * Reports misuse of applyFocusModifier counted in navPositionCount; a root container may
     * legitimately have a count of 0.
     */
    fun checkNavPosition(isRootContainer: Boolean) {
        if (navPositionCount == 0 && !isRootContainer) {
            val logger = Logger.warnLogger
            if (logger != null && Logger.level <= Logger.Level.WARN) {
                logger(
                    "ContainerComponent",
                    "Modifier navPosition() was not called for container with itemId '${this.itemId}'",
                    null,
                    null,
                    null
                )
            }

        } else if (navPositionCount > 1) {
            val logger = Logger.warnLogger
            if (logger != null && Logger.level <= Logger.Level.WARN) {
                logger(
                    "ContainerComponent",
                    "Modifier navPosition() was called too many times ($navPositionCount) for container with itemId '${this.itemId}'",
                    null,
                    null,
                    null
                )
            }
        }
    }

    /**
     * Derives root-relative position and size from the last placement. A detached layout clears
     * lastCoordinates and yields null, so stale coordinates are not reused later.
     */
    override val focusState: NavigationCoordinates?
        get() = lastCoordinates?.run {
            if (!isAttached) {
                // reset
                lastCoordinates = null
                return@run null
            }

            val position = positionInRoot()
            val size = size

            NavigationCoordinates(
                position,
                size
            )
        }


    override fun moveFocus(direction: MoveFocusDirection) {
        this.parentLayer.moveFocus(direction)
    }

    override fun isEnabled(): Boolean = props.clickable
    override val itemId: String
        get() = props.itemId

    /**
     * Registers an end callback on the parent layer's lifecycle that drains its callback list in
     * FIFO order. Each callback is removed before it runs, and callbacks appended meanwhile are
     * also drained.
     */
    override fun onFocusLost() {
        val lifecycle = this.parentLayer.lifecycle
        lifecycle.addEndCallback {
            while (lifecycle.callbacks.size > 0) {
                lifecycle.callbacks.removeAt(0).invoke()
            }
        }
    }

    override fun handleMessage(message: NavigationEvent) {
        messageHub.handleMessage(message)
    }

    override fun focus(id: String, absolutePath: Boolean) {
        // Relative ids are prefixed with this container's id, for example "play" in "menu" becomes
        // "menu::play". Absolute ids pass through unchanged.
        val itemId = if (!absolutePath) this.itemId + "::" + id else id
        navigationService.focusElement(itemId)
    }

    override fun Modifier.applyFocusModifier(): Modifier {
        // Each call wraps the modifier with a placement listener and increments navPositionCount,
        // so calling it twice leads to a warning in checkNavPosition.
        val m = this.onPlaced(this@ContainerComponent::onPlaced)

        navPositionCount++

        return m
    }

    override val focusProperties: NavigationOverrides?
        get() = props.transition

    override val navigationAction: MeasurementRefPoints
        get() = props.state

    /**
     * Returns early when props.filter returns true. Otherwise it calls clearFocus on the first
     * match in this order: the remembered child, then a child reporting isFocused, then the first
     * child in map order. In every case the child must report isEnabled() false. If nothing
     * matches, it only logs at debug level.
     */
    override fun requestFocus() {
        val onFocus = props.filter

        if (onFocus?.invoke(this) == true) {
            // filtered
            return
        }

        val focusedElement = this.focusedElement
        // only update if element was not activated
        if (focusedElement != null && !focusedElement.isEnabled()) {
            focusedElement.clearFocus()
            return
        }
        // check if an elements has focus to bring it up
        for (item in elements.values) {
            if (!item.isEnabled() && item.isFocused()) {
                item.clearFocus()
                return
            }
        }
        // get first best
        for (item in elements.values) {
            if (!item.isEnabled()) {
                item.clearFocus()
                return
            }
        }

        // no item found
        val logger = Logger.debugLogger
        if (logger != null && Logger.level <= Logger.Level.DEBUG) {
            logger(
                "ContainerComponent",
                "focus() cannot find elements in the current container. ID: ${this.itemId}",
                null,
                null,
                null
            )
        }
    }

    /**
     * Queues the action on the parent layer's lifecycle and then ends the transaction, so the
     * action runs later with the other queued callbacks (see onFocusLost) rather than immediately.
     */
    override fun runOnFocus(action: (() -> Unit)?) {
        val lifecycle = this.parentLayer.lifecycle

        if (action != null) {
            lifecycle.callbacks.add(action)
        }


        lifecycle.endTransaction()


    }

    @Throws(NavigationException::class)
    override fun getFocusAction(component: FocusComponent): () -> Unit {
        // Ids must be unique within the container, so a second registration with the same id
        // throws instead of overwriting.
        if (elements.containsKey(component.itemId)) {
            throw NavigationException("There can only be one IElementComponent with the id: ${component.itemId}")
        }


        this.elements[component.itemId] = component

        // The child's key channel is linked into this container's channel, so the child's events
        // go through the same hasFocus filter. The returned function removes the child and unlinks
        // its keys.
        val unregisterKeys = keyEvents.registerChannel(component.keyEvents)

        return {
            this@ContainerComponent.elements.remove(component.itemId)
            unregisterKeys()
        }
    }

    override fun registerKeyHandler(component: KeyComponent): () -> Unit {
        return keyEventHandler.registerKeyHandler(component)
    }

    override fun attachComponent(component: FocusMessageHandler): () -> Unit {
        return messageHub.attachComponent(component)
    }

    /** The layer focuses its container this way: the container focuses its element, as requestFocus does. */
    override fun clearFocus() = requestFocus()

    /**
     * Left empty and never referenced in this class.
     */
    companion object
}
