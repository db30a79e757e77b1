package app.listtest

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.list.ListSelection

/**
 * Compose-observed state; assigning any property recomposes the composables that read it.
 */
class CycledListModel {
    var ready by mutableStateOf(true)
    var loading by mutableStateOf(false)
    var selectedItem by mutableStateOf<ListSelection?>(null)
    /**
     * Replaced as a whole list by retrieveCycleData.
     */
    var items by mutableStateOf(listOf<CycledListItem>())
    var pageSize by mutableStateOf(30)
    var dismissed by mutableStateOf(false)
}
