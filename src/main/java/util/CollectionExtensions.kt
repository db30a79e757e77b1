package util

/** Null for an empty collection, else the collection itself. */
fun <C : Collection<*>> C.nullIfEmpty(): C? = if (isEmpty()) null else this

/** The element at [index] counted round the list, so an index past the end starts again at the front. */
fun <T> get(list: List<T>, index: Int): T = list[Math.floorMod(index, list.size)]
