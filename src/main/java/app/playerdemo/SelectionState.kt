/*
 * Keeps a selected index as Compose state, starting at zero by default.
 */
package app.playerdemo

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

private class SelectionState(selected: Int = 0) {
    var selectedIndex by mutableStateOf(selected)
}
