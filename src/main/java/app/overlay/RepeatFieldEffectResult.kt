/*
 * Empty disposal result returned by RepeatFieldEffect; dispose performs no cleanup.
 */
package app.overlay

import androidx.compose.runtime.DisposableEffectResult

@Suppress("FunctionName", "ClassName")
internal class RepeatFieldEffectResult : DisposableEffectResult {
    override fun dispose() {
    }
}
