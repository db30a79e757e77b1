/*
 * Receives navigation events and attaches child handlers, returning a function that detaches them.
 */
package app.navigation.layer

interface FocusMessageHandler {
    fun handleMessage(message: NavigationEvent)
    fun attachComponent(component: FocusMessageHandler): () -> Unit
}
