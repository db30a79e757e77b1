/*
 * Disposable effect body that reads only the PIN field's length, not the repeat field's, and
 * adjusts pinMode and focus from it.
 */
package app.overlay

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.badge.EditableTextState
import app.navigation.layer.ContainerScope

private class RepeatFieldEffect(
    private val pinField: EditableTextState,
    private val pinMode: MutableState<Boolean>,
    private val containerScope: ContainerScope,
) : ((DisposableEffectScope) -> DisposableEffectResult) {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        when (pinField.value.text.length) {
            // With an empty PIN field, pinMode is cleared and focus returns to the PIN field.
            0 -> {
                pinMode.value = false
                containerScope.focus("pinInputField")
            }

            // A single character moves focus to the repeat field without touching pinMode; every
            // other length changes nothing.
            1 -> {
                containerScope.focus("repeatInputField")
            }

            else -> {
            }
        }
        return RepeatFieldEffectResult()
    }
}
