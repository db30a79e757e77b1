/*
 * Groups focus position, grid position and the focused row and item pair; that pair starts as null
 * until it is set.
 */
package epg.grid

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import compose.router.ValueHolder

class EpgGridState(
    val focusPosition: ValueHolder<EpgGridFocusPosition>,
    val gridPosition: MutableState<EpgGridPosition>,

) {
    val focusData: MutableState<EpgGridFocusData?> = mutableStateOf(null)
}
