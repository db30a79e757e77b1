package app.list

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ListSelectionState(val selectedIndex: MutableState<Int>) {
    /** Starts on the first item (the channel management page's list). */
    constructor() : this(mutableStateOf(0))

    var selection: ListSelection
        get() = selectionState.value
        set(value) {
            selectionState.value = value
        }

    /**
     * Seeded once from selectedIndex; onSelectionChanged updates it, other writes to
     * selectedIndex don't.
     */
    private val selectionState = mutableStateOf(ListSelection(selectedIndex.value))

    val onSelectionChanged: (index: Int) -> Unit = { index ->
        selectedIndex.value = index
        selectionState.value = ListSelection(index)
    }

    /** [onSelectionChanged] under the names the list test pages give it. */
    val onIndexChange: (index: Int) -> Unit get() = onSelectionChanged
    val onItemIndexSelected: (index: Int) -> Unit get() = onSelectionChanged

    /** `val (selection, onSelectionChanged) = rememberFocusedIndex(..)`, as the Playstore demo reads it. */
    operator fun component1(): ListSelection = selection

    operator fun component2(): (Int) -> Unit = onSelectionChanged

    /** The lane's focus, as the BelviLia grid hands it to its lane. */
    val laneState: ListSelection get() = selection

    /** The lane's focused index, as the BelviLia grid reports it; a lane without focus (null) changes nothing. */
    fun onIndexChanged(index: Int?) {
        if (index != null) onSelectionChanged(index)
    }

    /** Sets [selection] (the call form of the search result template). */
    @JvmName("applySelection")
    fun setSelection(selection: ListSelection) {
        this.selection = selection
    }

    /** Sets [selection] (the call form of the lanes template). */
    fun select(selection: ListSelection) {
        this.selection = selection
    }
}
