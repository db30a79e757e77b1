/*
 * Disposable effect body that uses the PIN field's current length to set pinMode and move focus
 * between the two input fields.
 */
package app.overlay

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.badge.EditableTextState
import app.navigation.layer.ContainerScope

@Suppress("FunctionName")
private class PinLengthEffect(
    private val pinField: EditableTextState,
    private val pinMode: MutableState<Boolean>,
    private val containerScope: ContainerScope,
) : ((DisposableEffectScope) -> DisposableEffectResult) {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        when (pinField.value.text.length) {
            // At length 0 or 3, pinMode is cleared and focus goes to the PIN field; deleting the
            // fourth digit of a full PIN, for example, lands here.
            3, 0 -> {
                pinMode.value = false
                containerScope.focus("pinInputField")
            }

            // A four-character PIN sets pinMode and moves focus to the repeat field; lengths 1, 2
            // or above 4 change nothing.
            4 -> {
                pinMode.value = true
                containerScope.focus("repeatInputField")
            }

            else -> {
            }
        }
        return PinLengthEffectResult()
    }
}
