/*
 * Keeps key handlers in registration order and dispatches a key event to those of a matching type.
 * The list is created on first registration; each registration returns a remover bound to that
 * list.
 */
package app.navigation.layer

import de.meldalio.android.compose.navigation.KeyComponentType
import keyevent.VirtualKeyEvent

class KeyHandlerRegistry : KeyHandlerRegistrar {
    /**
     * Stays null until the first registration, so dispatching before then returns false.
     */
    private var handlers: MutableList<KeyComponent>? = null
    fun dispatchKeyEvent(keyEvent: VirtualKeyEvent, type: KeyComponentType): Boolean {
        // filter copies the list, so a handler that unregisters during dispatch doesn't break
        // iteration; the first handler returning true stops dispatch.
        handlers?.filter { it.type == type }
            ?.forEach {
                if (it.onKey(keyEvent)) {
                    return true
                }
            }
        return false
    }

    override fun registerKeyHandler(component: KeyComponent): () -> Unit {
        // also binds only to the new list, storing it when handlers was null.
        val handlers = this.handlers ?: mutableListOf<KeyComponent>()
            .also { this.handlers = it }
        handlers.add(component)
        // Removes one equal entry, so registering the same component twice needs two removals.
        return { handlers.remove(component) }
    }
}
