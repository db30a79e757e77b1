package app.navigation.layer

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.events.EventChannel
import app.settings2.NavigationFlags
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.keyeventmgr.KeyEventAction
import de.meldalio.android.compose.navigation.KeyComponentType
import de.meldalio.android.compose.navigation.MoveFocusDirection
import de.meldalio.android.compose.navigation.NavigationBroadcastPhase
import de.meldalio.android.compose.navigation.NavigationException
import de.meldalio.util.log.Logger
import keyevent.KeyEventManager
import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass

/**
 * Represents a layer in the navigation hierarchy that can manage focus and visibility state.
 * This component acts as a container that can hold other navigation components and manages their focus lifecycle.
 *
 * @property T The type of custom values associated with this component
 * @property props The configuration properties for this navigation layer
 * @property rootComponent The parent component that this layer belongs to
 * @property serviceFactory Factory function to create the component's service
 * @property keyEventManager Manager for handling keyboard events
 * @property scope Coroutine scope for managing asynchronous operations
 */
class LayerComponent<T : RegistrationHandle>(
    internal val props: NavigationItem,
    private val keyChannel: EventChannel<VirtualKeyEvent>,
    private val rootComponent: FocusRegistry,
    serviceFactory: (FocusItem) -> T,
    private val keyEventManager: KeyEventManager,
    private val scope: CoroutineScope,
) : FocusItem, FocusMessageHandler, KeyHandlerRegistrar, FocusInitRegistrar {

    // Currently active child container
    private var currentContainer: FocusComponent? = null

    // Number of active child containers:
    // 0 - no containers
    // 1 - one container (valid state)
    // 2 - two containers (invalid, used to validate)
    // > 2 - error state
    private var containerCount = 0

    private val childRegistry = MessageHub()
    private val keyHandler: KeyHandlerRegistry = KeyHandlerRegistry()
    private val focusState = FocusInitManager()
    private val service = serviceFactory(this)
    private val pendingActions = DeferredActionQueue()
    private val model = LayerVisibilityState()

    private fun handleKeyPress(keyEvent: VirtualKeyEvent): Boolean {
        when (keyEvent.virtualKey) {
            KeyCodeConfig.OK_KEY,
            KeyCodeConfig.UP_KEY,
            KeyCodeConfig.DOWN_KEY,
            KeyCodeConfig.LEFT_KEY,
            KeyCodeConfig.RIGHT_KEY,
            -> {
                // Handle navigation keys
                return true
            }

            KeyCodeConfig.BACK_KEY -> {
                // Handle back key - reset if this is not a root component
                if (props.isRoot().not()) {
                    // Only the down event resets, but both down and up return true, so the
                    // matching up event is consumed as well.
                    if (keyEvent.isDown)
                        reset()

                    return true
                }
            }

            // reset from here if these are handled
            KeyCodeConfig.EXIT_KEY,
            KeyCodeConfig.MENU_KEY,
            KeyCodeConfig.SEARCH_KEY,
            KeyCodeConfig.LIVE_KEY,
            KeyCodeConfig.CHANNEL_DOWN_KEY,
            KeyCodeConfig.CHANNEL_UP_KEY,
            KeyCodeConfig.GUIDE_KEY,
            KeyCodeConfig.AUDIO_KEY,
            KeyCodeConfig.AUTOCLOSE_1_KEY,
            -> {
                // These keys hide a non-root layer on down but still fall through to return false,
                // so other handlers also receive them.
                if (props.isRoot().not() && keyEvent.isDown)
                    reset()
            }

            else -> {}
        }

        // BACK on a root layer also ends here unhandled.
        return false
    }

    private fun blur(id: String) {
        // Logging happens only when navigation flags are enabled and the log level is DEBUG or
        // lower.
        if (NavigationFlags.isLoggingEnabled) {
            val output = Logger.output
            if (output != null && Logger.level <= Logger.Level.DEBUG) {
                output(TAG, "blur called -> ${props.itemId}. id: $id", null, null, null)
            }
        }

        // Blur clears the registry without changing this layer's visibility flags.
        rootComponent.clearAll()
    }

    private fun focus(id: String) {
        if (NavigationFlags.isLoggingEnabled) {
            val output = Logger.output
            if (output != null && Logger.level <= Logger.Level.DEBUG) {
                output(TAG, "focus called -> ${props.itemId}. id: $id", null, null, null)
            }
        }

        model.isActive.value = true
        rootComponent.clearAll()
    }

    private fun shouldHandleKey(keyEvent: VirtualKeyEvent): Boolean {
        // An inactive non-root layer returns false so the key is left for other listeners; a root
        // layer handles keys even when inactive.
        if (model.isActive.value.not() && props.isRoot().not()) {
            return false
        }

        // Pre handlers run first, then this layer's own handling, then Post handlers; the chain
        // stops at the first true. OK and arrow keys are always consumed by handleKeyPress, so
        // Post handlers never see them.
        return (dispatchKey(keyEvent, KeyComponentType.Pre)
                || handleKeyPress(keyEvent)
                || dispatchKey(keyEvent, KeyComponentType.Post))
    }

    /**
     * Dispatches a key event to the registered key handlers.
     *
     * @param keyEvent The key event to dispatch
     * @param type The type of key event component
     * @return true if the event was handled, false otherwise
     */
    fun dispatchKey(keyEvent: VirtualKeyEvent, type: KeyComponentType): Boolean {
        return keyHandler.dispatchKeyEvent(keyEvent, type)
    }

    override val focusFlags: LayerVisibilityState
        get() = model

    /**
     * Gets the root component that this layer belongs to.
     *
     * @return The parent component in the navigation hierarchy
     */
    fun getRootComponent(): FocusRegistry = rootComponent

    /**
     * Binds the component to the key event system and starts event handling.
     * Sets up key event filtering and registers for navigation events.
     * 
     * Returns a cleanup function.
     * The consumer is responsible for invoking the returned function to unsubscribe events.
     */
    fun bind(): () -> Unit {
        // Set up key event filtering based on component state
        keyChannel.applyFilter { model.isVisible.value && (model.isEnabled.value || props.isRoot()) }

        // Register with key event manager and assign cleanup
        val channelRegistration = keyEventManager.addChannel(keyChannel)

        val keyListener = keyChannel.addAfterListenerDefault {
            shouldHandleKey(it)
        }

        val argsListener = subscribeToChild(NavigationArguments::class) { event ->
            event.focusIDs?.let {
                // The id after this layer's id in focusIDs is what gets focused; e.g. ["main",
                // "layer1", "row3"] with itemId "layer1" calls focus("row3").
                if (event.phase == NavigationBroadcastPhase.Focus && it.indexOf(itemId) > -1) {
                    focus(it[it.indexOf(itemId) + 1])
                }
            }

            // The returned function carries the blur handling; it acts only for Blur-phase events,
            // using the id after this layer's id in blurIDs.
            val cleanup = {
                if (event.phase == NavigationBroadcastPhase.Blur) {
                    event.blurIDs?.let {
                        if (it.indexOf(itemId) > -1) {
                            blur(it[it.indexOf(itemId) + 1])
                        }
                    }
                }
            }

            return@subscribeToChild cleanup
        }

        return {
            // Clean up subscriptions
            channelRegistration()
            keyListener()
            argsListener()

            // Besides removing the three subscriptions, the cleanup also disposes the registration
            // service.
            registration.dispose()
        }
    }

    /**
     * Passes the model on to the registered focus init components.
     */
    fun updateModel(model: LayerVisibilityState) {
        // The parameter, not this layer's own model, is what gets passed on.
        focusState.dispatchFocusInit(model)
    }

    /**
     * Subscribes to a specific navigation event from child components.
     *
     * @param id The class reference for the event type to handle
     * @param cb Callback function to handle the event
     */
    fun <V : NavigationEvent> subscribeToChild(
        id: KClass<V>,
        cb: (V) -> () -> Unit,
    ) = childRegistry.addHandler(id, cb)

    /**
     * Shows this layer and its associated content.
     * Makes the layer visible and clears any existing focus state.
     */
    override fun activate() {
        // Showing leaves the layer inactive; it becomes active only through focus(). Calling this
        // on a visible layer does nothing.
        if (!model.isVisible.value) {
            val output = Logger.output
            if (output != null && Logger.level <= Logger.Level.DEBUG) {
                output(TAG, "show called -> ${props.itemId}.", null, null, null)
            }
            model.isVisible.value = true
            model.isActive.value = false
            rootComponent.clearAll()
        }
    }

    override fun reset() {
        // Hiding clears visible, enabled and active together; a hidden layer is left unchanged.
        if (model.isVisible.value) {
            val output = Logger.output
            if (output != null && Logger.level <= Logger.Level.DEBUG) {
                output(TAG, "hide called -> ${props.itemId}.", null, null, null)
            }
            model.isVisible.value = false
            model.isEnabled.value = false
            model.isActive.value = false
            rootComponent.clearAll()
        }
    }

    /**
     * Moves focus in the specified direction by simulating key events.
     *
     * @param direction The direction to move focus
     */
    override fun moveFocus(direction: MoveFocusDirection) {
        val key = when (direction) {
            MoveFocusDirection.Down -> KeyCodeConfig.DOWN_KEY
            MoveFocusDirection.Up -> KeyCodeConfig.UP_KEY
            MoveFocusDirection.Left -> KeyCodeConfig.LEFT_KEY
            MoveFocusDirection.Right -> KeyCodeConfig.RIGHT_KEY
        }

        // A down and then an up event are sent so the move looks like a full key press to the
        // handlers.
        MainScope().launch { keyChannel.send(VirtualKeyEvent(null, key, KeyEventAction.Down)) }
        MainScope().launch { keyChannel.send(VirtualKeyEvent(null, key, KeyEventAction.Up)) }
    }

    override fun deactivate() {
        // Only enabled is cleared; with the filter set in bind, a visible but disabled non-root
        // layer receives no keys.
        if (model.isVisible.value && model.isEnabled.value) {
            model.isEnabled.value = false
        }
    }

    override val priority: Int
        get() = props.index

    /**
     * Gets the base item ID for navigation purposes.
     */
    override val itemId: String
        get() = props.itemId

    override fun registerFocusInit(component: FocusInitComponent): () -> Unit {
        return focusState.registerFocusInit(component)
    }

    override val lifecycle: DeferredActionQueue
        get() = pendingActions

    override fun onFocusLost() {
        lifecycle.addEndCallback {
            // The previous active value is kept so it can be restored after the focus init
            // components have run.
            val active = model.isActive.value

            // Set to inactive before dispatching, so focus init components see an inactive layer
            // and may set it active again.
            model.isActive.value = false
            updateModel(focusFlags)

            // The current container loses focus only if no component reactivated the layer during
            // dispatch.
            if (model.isActive.value.not()) {
                currentContainer?.clearFocus()
            }

            // Active stays true if it was true before this callback or was set during dispatch.
            model.isActive.value = model.isActive.value || active

            // Pending actions run in the order they were added; actions added while draining are
            // also run in this loop.
            while (lifecycle.callbacks.isNotEmpty()) {
                lifecycle.callbacks.removeAt(0).invoke()
            }
        }
    }

    /**
     * Handles an incoming navigation event.
     *
     * @param message The navigation event to handle
     */
    override fun handleMessage(message: NavigationEvent) {
        childRegistry.handleMessage(message)
    }

    /**
     * The registration service for this component.
     */
    override val registration: T
        get() = service

    /**
     * Enables the component if it's visible.
     */
    override fun onReady() {
        // Only a visible layer is enabled, since the key filter requires visibility anyway.
        if (model.isVisible.value && model.isEnabled.value.not()) {
            model.isEnabled.value = true
        }
    }

    /**
     * Queues an action in the pending actions of this layer.
     * Throws an exception if there are too many containers registered.
     *
     * @param action The action to queue, or null
     */
    override fun runOnFocus(action: (() -> Unit)?) {
        // Registration tolerates two containers (see getFocusAction), but queuing is refused once
        // more than one is counted.
        if (containerCount > 1) {
            throw NavigationException("There are maybe too many containers registered for this layer. layer: '${itemId}'")
        }

        // A null action adds nothing but still ends the transaction.
        action?.let { lifecycle.callbacks.add(it) }
        lifecycle.endTransaction()
    }

    /**
     * Creates a focus action for a container component.
     * Registers the container's key channel and manages focus lifecycle.
     *
     * @param component The container component to manage
     * @return Cleanup callback for unregistering the container
     */
    override fun getFocusAction(component: FocusComponent): () -> Unit {
        // The count is raised before the check, so the third registration is the one that throws.
        containerCount++
        if (containerCount > 2) {
            throw NavigationException("There are maybe too many containers registered for this layer. layer: '${itemId}' current container: '${currentContainer?.itemId}' new container: '${component.itemId}'")
        }
        // The most recently registered container becomes current; unregistering it does not clear
        // this reference.
        currentContainer = component
        model.isFocusable.value = true

        val unregister = keyChannel.registerChannel(component.keyEvents)

        return {
            containerCount--
            model.isFocusable.value = containerCount > 0
            unregister()
        }
    }

    override fun registerKeyHandler(component: KeyComponent): () -> Unit {
        return keyHandler.registerKeyHandler(component)
    }

    override fun attachComponent(component: FocusMessageHandler): () -> Unit {
        return childRegistry.attachComponent(component)
    }

    companion object {
        /** Tag used for logging */
        private const val TAG = "LayerComponent"
    }
}
