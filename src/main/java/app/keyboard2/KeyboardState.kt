/*
 * Holds the keyboard's Compose-observable state: the active key set, optional extra keys, and a
 * shift flag starting true.
 */
package app.keyboard2

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class KeyboardState(activeSet: ActiveKeyboardSet) {
    var activeSet by mutableStateOf(activeSet)
    var extraKeys by mutableStateOf<List<KeyboardButton>?>(null)

    var shifted by mutableStateOf(true)
}
