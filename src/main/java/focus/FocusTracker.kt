package focus

/**
 * The last vertical step the catalog's key handlers saw (UP sets -1, DOWN sets 1); a section that
 * loses the focus reads it to tell whether it now lies above or below the focused one.
 */
class FocusTracker<T> {
    var current: T? = null
}
