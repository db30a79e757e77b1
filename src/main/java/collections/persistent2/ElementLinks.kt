package collections.persistent2

import collections.internal.Empty

/**
 * The neighbours of one element of [PersistentHashSet] in insertion order; [Empty] where there is
 * none.
 */
class ElementLinks(val previous: Any? = Empty, val next: Any? = Empty) {
    val hasPrevious: Boolean get() = previous !== Empty
    val hasNext: Boolean get() = next !== Empty

    fun withNext(newNext: Any?) = ElementLinks(previous, newNext)
    fun withPrevious(newPrevious: Any?) = ElementLinks(newPrevious, next)
}
