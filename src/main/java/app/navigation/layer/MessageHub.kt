/*
 * Routes navigation messages to one handler per exact message class and then to every attached
 * component, running the handler's returned callback last.
 */
package app.navigation.layer

import compose.router.ObservableState
import kotlin.reflect.KClass

internal class MessageHub : FocusMessageHandler {
    private val handlers = mutableMapOf<KClass<Any>, Function1<Any, (() -> Unit)?>>()
    private val components = ObservableState(mutableListOf<FocusMessageHandler>()) { it.toList() }

    override fun handleMessage(message: NavigationEvent) {
        // Attached components still receive the message when no handler matches its class.
        handlers.get(message::class as KClass<Any>)
            ?.invoke(message)
            .also { ret ->
                components.value.forEach { it.handleMessage(message) }
                ret?.invoke()
            }
    }

    /**
     * A later registration for the same class replaces the earlier one, and the returned remover
     * deletes whatever handler is stored under that class at the time.
     */
    fun <T : NavigationEvent> addHandler(id: KClass<T>, cb: (T) -> (() -> Unit)?): () -> Unit {
        @Suppress("UNCHECKED_CAST")
        val cid = id as KClass<Any>

        @Suppress("UNCHECKED_CAST")
        handlers[cid] = cb as (Any) -> (() -> Unit)?

        return {
            handlers.remove(cid)
        }
    }

    override fun attachComponent(component: FocusMessageHandler): () -> Unit {
        components.update { it.add(component) }

        return {
            components.update { it.remove(component) }
        }
    }
}
