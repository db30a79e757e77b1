/*
 * Disposable effect body that copies pinMode into the enabled flag of both fields, so they are
 * always enabled or disabled together.
 */
package app.overlay

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import app.badge.EditableTextState

private class SyncPinStateEffect(
    private val pinField: EditableTextState,
    private val pinMode: State<Boolean>,
    private val repeatField: EditableTextState,
) : ((DisposableEffectScope) -> DisposableEffectResult) {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        pinField.enabled = pinMode.value
        repeatField.enabled = pinMode.value
        // Nothing is undone on disposal, so the fields keep the last enabled value.
        return SyncPinStateEffectResult()
    }
}
