/*
 * Describes one radio row with a fixed id, label, hint, icon and selection callback, plus a
 * disabled flag that can change.
 */
package app.channel.ui

import androidx.compose.runtime.mutableStateOf

class RadioOptionItem(
    val id: String,
    val text: String,
    val hint: String? = null,
    val icon: Int? = null,
    disabled: Boolean = false,
    val onSelected: (() -> Unit)? = null,
) {
    /**
     * The flag lives in Compose state, so a composable that reads isDisabled recomposes after
     * setDisabled.
     */
    private val disabledState = mutableStateOf(disabled)

    val isDisabled: Boolean
        get() = disabledState.value

    fun setDisabled(value: Boolean) {
        disabledState.value = value
    }
}
