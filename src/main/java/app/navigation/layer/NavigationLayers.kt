/*
 * Keeps the registered focus layers in a list and decides which of them hold focus, while passing
 * navigation events on to a message hub. A layer joins through createFocusAction, which rejects a
 * repeated id and returns a function that removes the layer again. clearAll then readies the
 * top-priority visible, focusable layers.
 */
package app.navigation.layer

import de.meldalio.android.compose.navigation.NavigationException

internal class NavigationLayers : FocusRegistry, FocusMessageHandler {

    private val router = MessageHub()
    private val layer = mutableListOf<FocusItem>()

    override fun clearAll() {
        // -10000 means no visible, focusable layer was found
        var maxPriority = -10000
        layer.forEach {
            if (it.focusFlags.isVisible.value && it.focusFlags.isFocusable.value && maxPriority < it.priority) {
                maxPriority = it.priority
            }
        }
        // Invisible layers are left as they are. Visible layers with priorities 2 and 5 give 5
        // onReady and 2 deactivate. Visible layers that are not focusable are always deactivated.
        layer.forEach {
            if (!it.focusFlags.isVisible.value) {
                return@forEach
            }
            if (maxPriority <= it.priority && maxPriority != -10000 && it.focusFlags.isFocusable.value) {
                it.onReady()
            } else {
                it.deactivate()
            }
        }
    }

    override fun getItem(itemId: String): FocusItem? {
        return layer.find { it.itemId == itemId }
    }

    override fun createFocusAction(component: FocusItem): () -> Unit {
        layer.forEach {
            if (it.itemId == component.itemId) {
                throw NavigationException("There can only be one layer with the id: ${component.itemId}")
            }
        }
        // A layer with the id "root" is activated as soon as it is added, without waiting for
        // clearAll.
        if (component.itemId == "root") {
            component.activate()
        }
        layer.add(component)
        return { layer.remove(component) }
    }

    override fun handleMessage(message: NavigationEvent) {
        router.handleMessage(message)
    }

    override fun attachComponent(component: FocusMessageHandler): () -> Unit {
        return router.attachComponent(component)
    }
}
