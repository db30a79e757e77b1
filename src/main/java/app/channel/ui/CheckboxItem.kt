/*
 * Holds one checkbox row: a fixed id, label, hint, icon and change callback, plus disabled and
 * checked flags.
 */
package app.channel.ui

import androidx.compose.runtime.mutableStateOf

class CheckboxItem(
    val id: String,
    val text: String,
    val hint: String? = null,
    val icon: Int? = null,
    disabled: Boolean = false,
    checked: Boolean = false,
    val onCheckChanged: ((Boolean) -> Unit)? = null,
) {
    private val disabledState = mutableStateOf(disabled)
    /**
     * Both flags live in Compose state, so a composable that reads isChecked recomposes after
     * setChecked; the constructor values only seed them.
     */
    private val checkedState = mutableStateOf(checked)

    val isChecked: Boolean
        get() = checkedState.value

    val isDisabled: Boolean
        get() = disabledState.value

    fun setChecked(value: Boolean) {
        checkedState.value = value
    }
}
