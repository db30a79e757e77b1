/*
 * Holds a list's index, view items and condition in plain fields. Busy and selected-index values
 * sit in Compose state, so reads of them recompose on change. The selected index starts at 0.
 */
package app.list

import androidx.compose.runtime.mutableStateOf
import de.meldalio.android.compose.list.ListCondition

class ListState<TItem> {
    var index = 0
    var viewItems: List<ListViewItem<TItem>>? = null
    internal var condition: ListCondition = ListCondition.New

    var isBusy: Boolean
        get() = busy.value
        set(value) {
            busy.value = value
        }
    private val busy = mutableStateOf(false)

    var selectedIndex: Int?
        get() = selectedIndexState.value
        set(value) {
            selectedIndexState.value = value
        }
    private val selectedIndexState = mutableStateOf<Int?>(0)
}
