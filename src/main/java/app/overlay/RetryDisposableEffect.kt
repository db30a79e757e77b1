/*
 * Acts as a DisposableEffect body. When the effect starts, it focuses the element tagged
 * "buttonRetry" unless the Boolean state is true. It returns a NoOpDisposable, so disposing the
 * effect undoes nothing.
 */
package app.overlay

import app.navigation.layer.ContainerScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State

/** DisposableEffect body that focuses the retry button unless [state] is set. */
private class RetryDisposableEffect(
    private val state: State<Boolean>,
    private val container: ContainerScope,
) : (DisposableEffectScope) -> DisposableEffectResult {
    @Suppress("FunctionName")
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        if (!state.value) container.focus("buttonRetry")
        return NoOpDisposable()
    }
}
