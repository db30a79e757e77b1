package app.list

/**
 * Immutable holder; index may be null.
 */
class ListSelection(val index: Int?)
