/*
 * Per-cell state for a row item; overlap, focus and now-relation are MutableState, so composables
 * that read them recompose when they change.
 */
package epg.grid

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.grid.EpgGridNowRelation

class EpgGridRowItem <TItem>(
    val id: String,
    val item: EpgGridItem<TItem>,
    val leftOverlap: MutableState<Dp>,      // TODO: remove leftOverlap if possible
    val focused: MutableState<Boolean>,
    val nowRelation: MutableState<EpgGridNowRelation>
) {
    /**
     * Wraps plain initial values in fresh MutableState instances.
     */
    constructor(id: String, item: EpgGridItem<TItem>, leftOverlap: Dp, focused: Boolean, nowRelation: EpgGridNowRelation) :
        this(id, item, mutableStateOf(leftOverlap), mutableStateOf(focused), mutableStateOf(nowRelation))
}
