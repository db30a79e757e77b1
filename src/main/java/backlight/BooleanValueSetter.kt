/*
 * Wraps a Compose boolean state as a plain callback that overwrites its value.
 */
package backlight

import androidx.compose.runtime.MutableState

private class BooleanValueSetter(
    private val state: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value
    }
}
