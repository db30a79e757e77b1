/*
 * Suspending extension on ContainerScope that only clears the current focus.
 */
package app.overlay

import app.navigation.layer.ContainerScope

@Suppress("FunctionName")
private suspend fun ContainerScope.InvokeUpdateCoroutine() {
    clearFocus()
}
