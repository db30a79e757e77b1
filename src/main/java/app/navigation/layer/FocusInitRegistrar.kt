/*
 * Single-method contract for adding a focus-init callback and getting back a function that removes
 * it.
 */
package app.navigation.layer

fun interface FocusInitRegistrar {
    fun registerFocusInit(component: FocusInitComponent): () -> Unit
}
