/*
 * Holds the demo's five checkbox flags and its optional label as Compose state.
 */
package app.demo.optionlist

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * By default options 1, 2 and 5 start checked, options 3 and 4 start unchecked, and the label is
 * set.
 */
class CheckboxListState(
    cb1:Boolean = true,
    cb2:Boolean = true,
    cb3:Boolean = false,
    cb4:Boolean = false,
    cb5:Boolean = true,
    showAll: String? = "Alles auswählen"
) {
    var option1 by mutableStateOf (cb1)
    var option2 by mutableStateOf(cb2)
    var option3 by mutableStateOf(cb3)
    var option4 by mutableStateOf(cb4)
    var option5 by mutableStateOf(cb5)
    var label by mutableStateOf<String?>(showAll)

}
