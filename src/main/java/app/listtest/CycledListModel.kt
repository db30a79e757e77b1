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

    /** Whether the list clips its rows to its box (its ready flag, as the list store's clip is). */
    var clip: Boolean
        get() = ready
        set(value) { ready = value }

    /** The pages' delay toggle: while on, a load or a jump waits 2 s (the model's loading flag, a guess). */
    @set:JvmName("setIsReady")
    var isReady: Boolean
        get() = loading
        set(value) { loading = value }
}
