/*
 * Empty disposal result returned by SyncPinStateEffect, with no cleanup.
 */
package app.overlay

import androidx.compose.runtime.DisposableEffectResult

@Suppress("FunctionName", "ClassName")
internal class SyncPinStateEffectResult : DisposableEffectResult {
    override fun dispose() {
    }
}
