/*
 * Finds, in a list of DOM nodes, the first node whose name attribute equals the given name and
 * returns another of its attributes, content by default. Nodes without attributes never match, and
 * a missing node or attribute yields null.
 */
package de.meldalio.tv.cts.backend

import org.w3c.dom.Node

internal fun List<Node>.findChildValue(name: String, valueField: String = "content"): String? {
    return find { it.isAttributeEqual("name", name) }?.getAttributeValue(valueField)
}

private fun Node.isAttributeEqual(name: String, value: String): Boolean {
    return attributes?.getNamedItem(name)?.nodeValue == value
}

private fun Node.getAttributeValue(name: String): String? {
    return attributes?.getNamedItem(name)?.nodeValue
}
