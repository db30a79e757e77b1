package app.overlay

import app.navigation.layer.ContainerScope

/** Coroutine body that clears focus in the comfort feature section. */
private class OverlayCloseCoroutine(private val scope: ContainerScope) {
    /**
     * Suspends until the container's focus has been cleared.
     */
    @Suppress("FunctionName")
    suspend operator fun invoke() = scope.clearFocus()
}
