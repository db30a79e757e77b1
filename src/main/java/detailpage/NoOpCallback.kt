/*
 * A DisposableEffectResult whose dispose does nothing, for effects that need no cleanup.
 */
package detailpage

import androidx.compose.runtime.DisposableEffectResult

class NoOpCallback : DisposableEffectResult {
    override fun dispose() {}
}
