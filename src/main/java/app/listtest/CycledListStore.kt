package app.listtest

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.list.ListItem

class CycledListStore {
    var ready by mutableStateOf(true)
    var refreshing by mutableStateOf(false)
    var expanded by mutableStateOf(false)
    /**
     * Reassigned whole by retrieveData; writing array elements would not notify Compose.
     */
    var items by mutableStateOf(arrayOf<ListItem<CycledListItem>>())
    var pageSize by mutableStateOf(30)

    /** Whether the list clips its rows to its box (the store's ready flag, which the clip button flips). */
    var clip: Boolean
        get() = ready
        set(value) { ready = value }

    /** The pages' delay toggle: while on, a load or a jump waits 2 s (the refreshing flag). */
    @set:JvmName("setIsRefreshing")
    var isRefreshing: Boolean
        get() = refreshing
        set(value) { refreshing = value }
}
