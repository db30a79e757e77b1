package util

/** Null for an empty collection, else the collection itself. */
fun <C : Collection<*>> C?.nullIfEmpty(): C? = if (isNullOrEmpty()) null else this

/** The element at [index] counted round the list, so an index past the end starts again at the front. */
fun <T> get(list: List<T>, index: Int): T = list[Math.floorMod(index, list.size)]

/** The nodes of an XML node list, in document order. */
fun org.w3c.dom.NodeList.toList(): List<org.w3c.dom.Node> = List(length) { item(it) }
