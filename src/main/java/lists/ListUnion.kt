package lists

/**
 * The list with item in it: an element that isSame takes for the same one is replaced by item,
 * otherwise item is added at the end.
 */
fun <T> List<T>.union(item: T, isSame: (T, T) -> Boolean): List<T> =
    if (any { isSame(it, item) }) map { if (isSame(it, item)) item else it } else this + item
