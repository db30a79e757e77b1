/*
 * Empty disposal result returned by PinLengthEffect, so nothing is cleaned up on dispose.
 */
package app.overlay

import androidx.compose.runtime.DisposableEffectResult

@Suppress("FunctionName", "ClassName")
internal class PinLengthEffectResult : DisposableEffectResult {
    override fun dispose() {
    }
}
