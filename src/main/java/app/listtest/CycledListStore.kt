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
}
