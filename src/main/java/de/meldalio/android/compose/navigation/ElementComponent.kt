/*
 * Adapts one UI element to a layered navigation system. It supplies Compose modifiers that record
 * the element's placement and attach a focus requester, and it reports its id, position and flags
 * to the navigation layer. Key events come in on a channel that is filtered by an active flag,
 * then pass through registered Pre and Post handlers, with an OK-key fallback. Navigation messages
 * go through a message hub: a Focus broadcast naming the element sets the flag and schedules its
 * enter callbacks, and a matching Blur clears it. registerListeners wires up the channel and the
 * hub, and the function it returns undoes that and removes the element from the registry.
 */
package de.meldalio.android.compose.navigation

import app.settings2.NavigationFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.util.log.Logger
import app.events.ChannelItem
import app.events.EventChannel
import keyevent.VirtualKeyEvent
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInRoot
import app.navigation.layer.DefaultFlagProvider
import app.navigation.layer.FocusElementRegistry
import app.navigation.layer.FocusItem
import app.navigation.layer.FocusMessageHandler
import app.navigation.layer.KeyComponent
import app.navigation.layer.KeyHandlerRegistrar
import app.navigation.layer.KeyHandlerRegistry
import app.navigation.layer.MessageHub
import app.navigation.layer.NavigationArguments
import app.navigation.layer.NavigationCoordinates
import app.navigation.layer.NavigationEvent
import navigation.NavigationFocus
import app.navigation.layer.FlagProvider
import app.navigation.layer.NavigationOverrides
import app.navigation.layer.ScopedFocusComponent
import valraren.UITaggingComponent
import kotlin.reflect.KClass

/**
 * Messages go to this element's own hub and key handlers go to its own registry, while focus moves
 * are forwarded to parentLayer.
 */
internal class ElementComponent(
    private val props: ElementState,
    private val keyChannel: EventChannel<VirtualKeyEvent>,
    private val parentLayer: FocusItem,
    private val navigationService: FocusElementRegistry,
    private val tagging: UITaggingComponent
) : ScopedFocusComponent, FocusMessageHandler, KeyHandlerRegistrar {
    /**
     * Count how often each modifier extension ran, so checkModifierCalls can warn unless each ran
     * exactly once; for example, a value of 2 means a modifier chain was built twice.
     */
    private var navPositionCount = 0
    private var navFollowFocusCount = 0

    /**
     * Created lazily by modifyFocus and reused on later calls, so the same requester is attached
     * each time. It stays null while the element is disabled, which makes requestFocus2 a no-op.
     */
    private var focusRequester: FocusRequester? = null
    /**
     * Last state reported by Compose, compared in onFocusChanged so only real changes are logged.
     */
    private var composeFocusState: FocusState? = null
    /**
     * Set by onPlaced and dropped by focusState once the layout detaches.
     */
    private var layoutCoordinates: LayoutCoordinates? = null

    private val messageHub = MessageHub()
    private val eventRouter = KeyHandlerRegistry()
    /**
     * Its flag is the element's active state: set on a Focus broadcast, cleared on Blur, and read
     * by the key filter.
     */
    private val elementState = DefaultFlagProvider()

    /** Asks the scrolling parents to show the element; Element calls it when the element gains the layer's focus. */
    val viewRequester = BringIntoViewRequester()

    /** Whether the page asks its elements to scroll into view (Element sets it from scrollsFocusIntoView). */
    var scrollsIntoView = false

    override val itemId: String get() = props.itemId

    override fun isEnabled(): Boolean = props.isFocusable

    override fun isFocused(): Boolean = props.isVisible

    /**
     * Reports position relative to the root, plus size. A detached layout is forgotten here, so
     * later reads return null until the next placement.
     */
    override val focusState: NavigationCoordinates? get() = layoutCoordinates?.let {
        if (it.isAttached) NavigationCoordinates(it.positionInRoot(), it.size)
        else {
            layoutCoordinates = null
            null
        }
    }

    override val navigationAction: MeasurementRefPoints get() = props.state

    override val focusProperties: NavigationOverrides? get() = props.transform

    override val visibilityFlag: FlagProvider get() = elementState

    override val keyEvents: EventChannel<VirtualKeyEvent> get() = keyChannel

    fun processKeyEvent(keyEvent: VirtualKeyEvent, type: KeyComponentType): Boolean =
        eventRouter.dispatchKeyEvent(keyEvent, type)

    override fun registerKeyHandler(component: KeyComponent): () -> Unit =
        eventRouter.registerKeyHandler(component)

    override fun Modifier.applyFocusModifier(): Modifier {
        // Placement tracking is always added, but the bring-into-view hook is added only if
        // scrollsIntoView is already true when the modifier is built.
        return onPlaced(this@ElementComponent::onPlaced).let { if (scrollsIntoView) it.bringIntoViewRequester(viewRequester) else it }.also { ++navPositionCount }
    }

    override fun Modifier.modifyFocus(): Modifier {
        // When the element is disabled the modifier passes through unchanged, but the call is
        // still counted.
        return (if (props.isEnabled) {
            then(
                Modifier.onFocusChanged(this@ElementComponent::onFocusChanged).focusRequester(
                    focusRequester ?: FocusRequester().also {
                        focusRequester = it
                    }
                )
            )
        } else {
            this
        }).also { ++navFollowFocusCount }
    }

    fun registerListeners(): () -> Unit {
        // Channel items reach this element's listener only while the active flag is true.
        keyChannel.applyFilter(::shouldKeyProcessed)
        val unsubscribe1 = keyChannel.addAfterListenerDefault(::onKeyEvent)
        val unsubscribe2 = subscribeTo(NavigationArguments::class, ::onNavigationArgumentsMessage)
        val unsubscribe3 = subscribeTo(NavigationFocus::class, ::onNavigationFocusMessage)

        // Teardown removes the element from the registry before dropping the key listener and both
        // subscriptions.
        return {
            navigationService.removeElement(this)
            unsubscribe1()
            unsubscribe2()
            unsubscribe3()
        }
    }

    fun <T : NavigationEvent> subscribeTo(id: KClass<T>, cb: (T) -> (() -> Unit)?): () -> Unit {
        return messageHub.addHandler(id, cb)
    }

    fun requestFocus2() {
        // Skips the request when Compose already reports focus; a state that was never reported
        // counts as not focused.
        if (composeFocusState?.isFocused != true) {
            val writer = Logger.debugSink
            if (writer != null && Logger.level <= Logger.Level.DEBUG) {
                writer(TAG, "requestFocus for '${itemId}'", null, null, null)
            }
            focusRequester?.requestFocus()
        }
    }

    fun checkModifierCalls() {
        // Exactly one call is expected; zero calls or more than one logs a warning naming the
        // element.
        when (navPositionCount) {
            0 -> {
                val writer = Logger.warnSink
                if (writer != null && Logger.level <= Logger.Level.WARN) {
                    writer(TAG, "Modifier navPosition() was not called for element with itemId '${itemId}'", null, null, null)
                }
            }
            1 -> Unit
            else -> {
                val writer = Logger.warnSink
                if (writer != null && Logger.level <= Logger.Level.WARN) {
                    writer(TAG, "Modifier navPosition() was called too many times ($navPositionCount) for element with itemId '${itemId}'", null, null, null)
                }
            }
        }

        when (navFollowFocusCount) {
            0 -> {
                val writer = Logger.warnSink
                if (writer != null && Logger.level <= Logger.Level.WARN) {
                    writer(TAG, "Modifier navFollowFocus() was not called for element with itemId '${itemId}'", null, null, null)
                }
            }
            1 -> Unit
            else -> {
                val writer = Logger.warnSink
                if (writer != null && Logger.level <= Logger.Level.WARN) {
                    writer(TAG, "Modifier navFollowFocus() was called too many times ($navFollowFocusCount) for element with itemId '${itemId}'", null, null, null)
                }
            }
        }
    }

    override fun handleMessage(message: NavigationEvent) = messageHub.handleMessage(message)

    override fun attachComponent(component: FocusMessageHandler): () -> Unit = messageHub.attachComponent(component)

    override fun moveFocus(direction: MoveFocusDirection) {
        parentLayer.moveFocus(direction)
    }

    /**
     * Acts only when isEnabled is false: it reports a click to tagging and runs the optional
     * onDispose callback.
     */
    override fun requestFocus() {
        if (!isEnabled()) {
            tagging.onClickPageLifecycle(tagging.pageLifecycleData)
            props.onDispose?.invoke()
        }
    }

    override fun clearFocus() {
        // Adds the element to the registry only when isEnabled is false; otherwise nothing
        // happens.
        if (!isEnabled())
            navigationService.addElement(this)
    }

    private fun onFocusChanged(state: FocusState) {
        if (composeFocusState != state) {
            val writer = Logger.debugSink
            if (writer != null && Logger.level <= Logger.Level.DEBUG) {
                writer(TAG, "onFocusChanged focusState $composeFocusState --> $state for '${itemId}'", null, null, null)
            }
            composeFocusState = state
        }

        // Reached on every focus callback, so a focused state triggers clearFocus even when it has
        // not changed.
        if (state.isFocused) {
            clearFocus()
        }
    }

    private fun onKeyEvent(keyEvent: VirtualKeyEvent): Boolean {
        // Post handlers run only if no Pre handler consumed the key, because || short-circuits.
        var handled = processKeyEvent(keyEvent, KeyComponentType.Pre) ||
            processKeyEvent(keyEvent, KeyComponentType.Post)

        // fallback action, when nothing processed the key
        if (!handled) when (keyEvent.virtualKey) {
            // OK counts as handled on both press and release, but only the press calls
            // requestFocus.
            KeyCodeConfig.OK_KEY -> {
                if (keyEvent.isDown) {
                    requestFocus()
                }
                handled = true
            }
            else -> Unit
        }

        return handled
    }

    private fun onNavigationArgumentsMessage(args: NavigationArguments): () -> Unit {
        // indexOf falls back to -1 when the id list is null, so a missing list never matches. The
        // Elvis operator binds before the comparison, giving (index ?: -1) > -1.
        if (args.phase == NavigationBroadcastPhase.Focus && args.focusIDs?.indexOf(itemId) ?: -1 > -1) {
            elementState.flag.value = true
            args.registerActionCallback { focusIn() }
        }

        // The returned closure does the Blur check when the hub invokes it, against the same args
        // object, clearing the flag and scheduling focusOut.
        return {
            if (args.phase == NavigationBroadcastPhase.Blur && args.blurIDs?.indexOf(itemId) ?: -1 > -1) {
                elementState.flag.value = false
                args.registerActionCallback { focusOut() }
            }
        }
    }

    private fun focusIn() {
        tagging.onFocusInPageLifecycle(tagging.pageLifecycleData)
        props.onEnter?.invoke(this)
    }

    private fun focusOut() {
        tagging.onFocusOutPageLifecycle(tagging.pageLifecycleData)
        props.onExit?.invoke(this)
    }

    /**
     * Returns null, so no follow-up closure is handed back to the hub.
     */
    private fun onNavigationFocusMessage(args: NavigationFocus): (() -> Unit)? {
        if (args.targetId == itemId) {
            clearFocus()
        }

        return null
    }

    private fun onPlaced(coordinates: LayoutCoordinates) {
        layoutCoordinates = coordinates

        // Verbose placement logging needs both the global navigation flag and a low enough logger
        // level.
        if (NavigationFlags.isLoggingEnabled) {
            val writer = Logger.verboseSink
            if (writer != null && Logger.level <= Logger.Level.VERBOSE) {
                writer(TAG, "onPlaced element (${itemId}), $coordinates", null, null, true)
            }
        }
    }

    private fun shouldKeyProcessed(item: ChannelItem<*>): Boolean {
        return elementState.flag.value
    }

    companion object {
        private const val TAG = "ElementComponent"
    }
}
