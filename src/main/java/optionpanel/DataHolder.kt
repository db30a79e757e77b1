/*
 * Holds the current option panel data in Compose state, so reading composables recompose when it
 * is replaced.
 */
package optionpanel

import androidx.compose.runtime.mutableStateOf

class DataHolder {
    private val dataState = mutableStateOf<OptionPanelData<Any>?>(null)
    var data: OptionPanelData<Any>?
        get() = dataState.value
        set(value) {
            dataState.value = value
        }
}
