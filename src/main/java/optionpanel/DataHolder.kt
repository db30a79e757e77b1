package optionpanel

import J.Z0_2

class DataHolder {
    /**
     * Starts as null, so data stays null until a caller sets it.
     */
    private val dataState = Z0_2.i<OptionPanelData<Any>?>(null, null, 2, null)
    var data: OptionPanelData<Any>?
        get() = dataState.value
        set(value) {
            dataState.value = value
        }
}
