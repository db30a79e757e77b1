/*
 * Disposable effect result whose dispose does nothing, for effects that need no cleanup.
 */
package app.overlay

import androidx.compose.runtime.DisposableEffectResult

@Suppress("FunctionName")
private class NoopDisposableResult : DisposableEffectResult {
    override fun dispose() {
    }
}
