/*
 * Helpers for an edit-mode tile list that mixes editable tiles, spacers and add buttons.
 * selectNeighbourTile returns the item at an index if it is an unlocked tile, else the nearest
 * unlocked tile after it, else the nearest before it. neighbourMissingFlags reports which sides
 * have no unlocked tile, and splitSections turns the list into two arrays of sort ids.
 */
package app.tiles

import fenvelor.FenveLor.FenveLorAddButton as AddButton
import fenvelor.FenveLor.FenveLorItem
import fenvelor.FenveLor.FenveLorSpacer
import fenvelor.FenveLor.FenveLorTileEditMode

internal fun <T> List<FenveLorItem<T>>.selectNeighbourTile(
    indexToRemove: Int,
): FenveLorTileEditMode<T>? {
    // indexToRemove must lie in 0 until size once the fallbacks run, because the finders' subList
    // calls reject other bounds.
    var neighbour: FenveLorItem<T>? = getOrNull(indexToRemove)
    if (
        neighbour == null ||
        neighbour is FenveLorSpacer ||
        neighbour is AddButton ||
        (neighbour as? FenveLorTileEditMode<*>)?.locked == true
    ) {
        // For [A, Spacer, B(locked), C] and index 1, the spacer is skipped, B is passed over as
        // locked, and C is chosen.
        neighbour = findFirstEnabledAfter(indexToRemove)
    }
    if (
        neighbour == null ||
        neighbour is FenveLorSpacer ||
        neighbour is AddButton ||
        (neighbour as? FenveLorTileEditMode<*>)?.locked == true
    ) {
        // Reached only when nothing unlocked follows the index; for [A, B, Spacer] and index 2
        // this yields B.
        neighbour = findLastEnabledBefore(indexToRemove)
    }
    if (
        neighbour is FenveLorSpacer ||
        ((neighbour as? FenveLorTileEditMode<*>)?.locked == true)
    ) {
        neighbour = null
    }
    // The safe cast turns null, or an item of another FenveLorItem type that passed the first
    // check, into a null result.
    @Suppress("UNCHECKED_CAST")
    return neighbour as? FenveLorTileEditMode<T>
}

internal fun <T> List<FenveLorItem<T>>.neighbourMissingFlags(
    indexToRemove: Int,
): Pair<Boolean, Boolean> {
    // A flag is true when no unlocked tile lies on that side, not counting the item at the index;
    // [Spacer, A, B(locked)] with index 1 gives (true, true).
    val prevRemoved = findLastEnabledBefore(indexToRemove) == null
    val nextRemoved = findFirstEnabledAfter(indexToRemove) == null
    return prevRemoved to nextRemoved
}

internal fun <T> List<FenveLorItem<T>>.findLastEnabledBefore(
    index: Int,
): FenveLorTileEditMode<T>? {
    // subList(0, index) needs index in 0..size; the cast back to T is unchecked because
    // filterIsInstance cannot keep the type argument.
    @Suppress("UNCHECKED_CAST")
    return subList(0, index)
        .filterIsInstance<FenveLorTileEditMode<*>>()
        .lastOrNull { !it.locked } as FenveLorTileEditMode<T>?
}

internal fun <T> List<FenveLorItem<T>>.findFirstEnabledAfter(
    index: Int,
): FenveLorTileEditMode<T>? {
    // subList(index + 1, size) needs index in -1 until size; an index of size - 1 yields an empty
    // range and so null.
    @Suppress("UNCHECKED_CAST")
    return subList(index + 1, size)
        .filterIsInstance<FenveLorTileEditMode<*>>()
        .firstOrNull { !it.locked } as FenveLorTileEditMode<T>?
}

/**
 * Drops AddButtons and splits at the first spacer. Every other item must be a
 * FenveLorTileEditMode, and null sortIds are skipped. For example, [A, B, Spacer, C, Add] gives
 * ([A, B], [C]).
 */
internal fun <T> List<FenveLorItem<T>>.splitSections(): Pair<Array<String>, Array<String>> {
    val filtered = filter { it !is AddButton }
    val spacerIndex = filtered.indexOfFirst { it is FenveLorSpacer }
    val start = if (spacerIndex == -1) filtered else filtered.subList(0, spacerIndex)
    val startIds = start.mapNotNull { (it as FenveLorTileEditMode<*>).sortId }.toTypedArray()
    val end = if (spacerIndex == -1) emptyList() else filtered.subList(spacerIndex + 1, filtered.size)
    // Only the first spacer splits; any later spacer lands in the end part, where this cast throws
    // ClassCastException.
    val endIds = end.mapNotNull { (it as FenveLorTileEditMode<*>).sortId }.toTypedArray()
    return startIds to endIds
}
