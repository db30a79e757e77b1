package app.lists

/**
 * A new list with [item] in place of the first element that [same] matches it with, or with
 * [item] appended when none matches.
 */
fun <T> List<T>.addOrReplace(item: T, same: (T, T) -> Boolean): List<T> {
    val index = indexOfFirst { same(it, item) }
    return if (index < 0) this + item else toMutableList().also { it[index] = item }
}
