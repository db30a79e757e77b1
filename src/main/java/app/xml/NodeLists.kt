package app.xml

import org.w3c.dom.Node
import org.w3c.dom.NodeList

/** The nodes of this list, in document order. */
val NodeList.asList: List<Node> get() = List(length) { item(it) }
