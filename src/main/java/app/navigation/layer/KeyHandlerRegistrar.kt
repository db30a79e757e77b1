/*
 * Adds a key handler and returns a function that removes it again.
 */
package app.navigation.layer

fun interface KeyHandlerRegistrar {
    fun registerKeyHandler(component: KeyComponent): () -> Unit
}
