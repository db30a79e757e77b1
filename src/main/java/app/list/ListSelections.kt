package app.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** A list's selection kept across recompositions: [state] holds it, [onIndexChanged] moves it. */
class RememberedListSelection(val state: ListSelectionState) {
    val onIndexChanged: (Int?) -> Unit = { index ->
        if (index != null) {
            state.selection = ListSelection(index)
            state.onSelectionChanged(index)
        }
    }
}

/** The selection of a list or grid axis, starting at [index]. */
@Composable
fun rememberListSelection(index: Int): RememberedListSelection =
    remember { RememberedListSelection(ListSelectionState(mutableStateOf(index))) }

/** The selected index. */
val ListSelectionState.index: Int?
    get() = selection.index
