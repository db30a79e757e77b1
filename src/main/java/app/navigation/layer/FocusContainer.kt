/*
 * Acts as a nested focus scope that passes identity, key events and focus commands through to its
 * parent navigator, while keeping its own message hub and list of registered children. Messages
 * reaching handleMessage go to the hub. The hub runs the NavigationArguments handler built by
 * buildFocusAction and then passes the message on to attached components. That handler compares
 * the children with the event's focus and blur ID lists and queues the matching callbacks from
 * props. No callback is queued unless buildFocusAction has been called.
 */
package app.navigation.layer

import androidx.compose.ui.Modifier
import app.events.EventChannel
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import de.meldalio.android.compose.navigation.MoveFocusDirection
import de.meldalio.android.compose.navigation.NavigationBroadcastPhase
import keyevent.VirtualKeyEvent
import kotlin.reflect.KClass

internal class FocusContainer(
    private val props: FocusHandlers,
    private val parentContainer: FocusNavigator,
) : FocusNavigator, FocusMessageHandler, KeyHandlerRegistrar {
    /**
     * Holds the NavigationArguments handler and the components attached through attachComponent,
     * and handleMessage delegates to it.
     */
    private val messageHub = MessageHub()
    private val focusHandler = KeyHandlerRegistry()

    /**
     * Holds the components registered through getFocusAction, in registration order, and the focus
     * action scans them on every NavigationArguments message.
     */
    private val children = mutableListOf<FocusComponent>()

    override val itemId: String
        get() = parentContainer.itemId

    override val keyEvents: EventChannel<VirtualKeyEvent>
        get() = parentContainer.keyEvents

    override fun isFocused(): Boolean = TODO()

    override val focusState: NavigationCoordinates
        get() = TODO()

    override fun isEnabled(): Boolean = TODO()

    override val focusProperties: NavigationOverrides
        get() = TODO()

    override val navigationAction: MeasurementRefPoints
        get() = TODO()

    /**
     * Focus commands are not handled here but are passed straight to the parent navigator.
     */
    override fun moveFocus(direction: MoveFocusDirection) {
        parentContainer.moveFocus(direction)
    }

    override fun Modifier.applyFocusModifier(): Modifier = with(parentContainer) { applyFocusModifier() }

    override fun onFocusLost() {
        parentContainer.onFocusLost()
    }

    override fun focus(id: String, absolutePath: Boolean) {
        parentContainer.focus(id, absolutePath)
    }

    override fun requestFocus() {
        parentContainer.requestFocus()
    }

    override fun clearFocus() {
        parentContainer.clearFocus()
    }

    override fun handleMessage(message: NavigationEvent) {
        messageHub.handleMessage(message)
    }

    override fun attachComponent(component: FocusMessageHandler): () -> Unit {
        return messageHub.attachComponent(component)
    }

    override fun runOnFocus(action: (() -> Unit)?) {
        parentContainer.runOnFocus(action)
    }

    fun buildFocusAction() = registerHandler(NavigationArguments::class) { args ->
        var focus: FocusComponent? = null
        var focusPrevious: FocusComponent? = null
        var blur: FocusComponent? = null
        var blurPrevious: FocusComponent? = null

        children.forEach { c ->
            // detect focus/blur state changes of the children
            args.focusIDs?.also { focusIDs ->
                if (args.isFocused(c.itemId)) {
                    focus = c
                }
                // A child at any index after the first in focusIDs counts as previous. With
                // focusIDs [a, b], child b sets focusPrevious and child a does not. When several
                // children match, the last one in children wins.
                if (focusIDs.indexOf(c.itemId) > 0) {
                    focusPrevious = c
                }
            }

            args.blurIDs?.also { blurIDs ->
                if (args.isBlurred(c.itemId)) {
                    blur = c
                }
                if (blurIDs.indexOf(c.itemId) > 0) {
                    blurPrevious = c
                }
            }
        }

        // These are copied into vals because the vars are reassigned inside the forEach lambda,
        // which rules out smart casts to non-null.
        val fc = focus
        val fp = focusPrevious
        val bc = blur
        val bp = blurPrevious

        // Blur callbacks are only queued later: this lambda is returned to MessageHub, which runs
        // it after forwarding the message to attached components.
        val regBlurAction = {
            if (args.phase == NavigationBroadcastPhase.Blur) {
                // A child on the blurred branch with none on the focused branch has lost the focus
                // out of its tree.
                if (bp != null && fp == null) {
                    props.onLoss?.also {
                        args.registerActionCallback { it(bp) }
                    }
                }
                if (bc != null) {
                    props.onBlur?.also { cb ->
                        args.registerActionCallback { cb(bc) }
                    }
                }
            }
        }

        // Unlike blur callbacks, focus callbacks are queued at once, before the message reaches
        // attached components.
        if (args.phase == NavigationBroadcastPhase.Focus) {
            // The reverse case is a return: the focus comes into the child's tree.
            if (fp != null && bp == null) {
                props.onReturn?.also {
                    args.registerActionCallback { it(fp) }
                }
            }
            if (fc != null) {
                props.onGain?.also { cb ->
                    args.registerActionCallback { cb(fc) }
                }
            }
        }

        regBlurAction
    }

    /**
     * Records the child here and also with the parent, and the returned lambda undoes both,
     * removing one occurrence from children.
     */
    override fun getFocusAction(component: FocusComponent): () -> Unit {
        children.add(component)
        val up = parentContainer.getFocusAction(component)
        return {
            children.remove(component)
            up()
        }
    }

    fun <T : NavigationEvent> registerHandler(id: KClass<T>, cb: (T) -> () -> Unit): () -> Unit {
        return messageHub.addHandler(id, cb)
    }

    /**
     * Key handlers go to this container's own registry, not to the parent.
     */
    override fun registerKeyHandler(component: KeyComponent): () -> Unit {
        return focusHandler.registerKeyHandler(component)
    }
}
