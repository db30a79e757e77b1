/*
 * Remembers a list's selected index, surviving saved-state restore, wrapped in a
 * ListSelectionState; a top-level function forwards with a null default.
 */
package app.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable

object FocusedIndexState {
    @Composable
    fun rememberFocusedIndex(index: Int?): ListSelectionState {
        // A null index starts at 0; later changes to index are ignored, as only the first
        // composition reads it.
        val selectedIndex = rememberSaveable { mutableStateOf(index ?: 0) }
        return remember {
            ListSelectionState(selectedIndex)
        }
    }
}

/** [FocusedIndexState.rememberFocusedIndex], as the list test pages call it. */
@Composable
fun rememberFocusedIndex(index: Int? = null): ListSelectionState = FocusedIndexState.rememberFocusedIndex(index)
