/*
 * Pairs a focus-init callback with its priority; FocusInitManager runs higher priorities first.
 */
package app.navigation.layer

data class FocusInitComponent(
    val priority: Int,
    val onFocus: () -> Unit
)
