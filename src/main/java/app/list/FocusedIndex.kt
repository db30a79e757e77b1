package app.list

/** The focus index of a lane, under the lane update demo's name. */
typealias FocusedIndex = ListSelectionState
