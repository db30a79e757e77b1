/*
 * Supplies a DisposableEffect result whose dispose does nothing, for effects that have nothing to
 * undo.
 */
package app.overlay

import androidx.compose.runtime.DisposableEffectResult

/** No-op [DisposableEffectResult]. */
class NoOpDisposable : DisposableEffectResult {
    override fun dispose() = Unit
}
