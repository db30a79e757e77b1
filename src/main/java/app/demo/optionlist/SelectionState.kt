/*
 * Keeps a selected index in Compose state, so setting it triggers recomposition of its readers.
 */
package app.demo.optionlist

import androidx.compose.runtime.mutableStateOf

class SelectionState (selected: Int = 0) {

    private val state = mutableStateOf (value = selected)

    var selected: Int
        get() = state.value
        set(value) { state.value = value }

}
