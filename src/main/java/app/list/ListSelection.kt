package app.list

/**
 * Immutable holder; index may be null.
 */
class ListSelection(val index: Int?) {
    /** The selected index, as the horizontal list page names it. */
    val focusedIndex: Int? get() = index

    /** The selected index, as the channel list reads it. */
    val value: Int? get() = index
}
