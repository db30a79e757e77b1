package selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.list.ListSelectionState

/** A list's selection, starting at [index] and kept while the list is shown. */
@Composable
fun rememberListSelectionState(index: Int): ListSelectionState = remember { ListSelectionState(mutableStateOf(index)) }
