package util

/** Null for an empty collection, else the collection itself. */
fun <C : Collection<*>> C.nullIfEmpty(): C? = if (isEmpty()) null else this
