package app.textinput

import androidx.compose.ui.text.TextRange

/**
 * Returns where [target] lands after the chars in [deleted] are removed. It works on min/max, so a
 * reversed range comes back in forward order.
 */
internal fun adjustForDeletion(target: TextRange, deleted: TextRange): TextRange {
    val deletion = deleted
    val selection = target

    val start: Int
    val end: Int

    // Ranges that only touch do not intersect and take the else branch. A caret exactly at the
    // deletion start stays, and one at its end shifts back.
    if (deletion.intersects(selection)) {
        // overlapping ranges, figure out what remains

        if (deletion.contains(selection)) {
            // deletion overlapping the entire selection
            // start and end now an insertion point at the location where the deletion started
            start = deletion.min
            end = start
        } else if (selection.contains(deletion)) {
            // deletion completely within the selection
            // start stays the same, but end moves backwards by the length of the deletion
            start = selection.min
            end = selection.max - deletion.length
        } else {
            if (!deletion.contains(selection.min)) {
                // first part of the selection should be kept
                start = selection.min
                end = deletion.min
            } else {
                // last part of the selection should be kept
                start = deletion.min
                // E.g. selection 3..8 with deletion 1..5 becomes 1..4.
                end = selection.max - deletion.length
            }
        }
    } else {
        // non-overlapping ranges
        if (selection.max <= deletion.min) {
            // selection before the deletion
            start = selection.min
            end = selection.max
        } else {
            // selection after the deletion
            start = selection.min - deletion.length
            // E.g. selection 5..10 after deleting 2..4 becomes 3..8.
            end = selection.max - deletion.length
        }
    }

    return TextRange(start, end)
}
