package app.overlay

import app.navigation.layer.ContainerScope

/** Coroutine body that clears focus in the error section. */
private class OverlayRetryCoroutine(private val scope: ContainerScope) {
    /**
     * Suspends until focus in the error section has been cleared.
     */
    @Suppress("FunctionName")
    suspend operator fun invoke() = scope.clearFocus()
}
