/*
 * Map helpers: equality by comparing sizes and then checking that each entry of one map is in the
 * other, and a hash taken from the entry set.
 */
package app.counter

object MapEquality {

    fun <K, V> mapEquals(thisMap: Map<K, V>, otherMap: Map<*, *>): Boolean {
        // Maps of different sizes are never equal.
        if (thisMap.size != otherMap.size) return false
        // Both sizes are equal here, so an empty otherMap means both maps are empty.
        if (otherMap.isEmpty()) return true
        return otherMap.entries.all { containsEntry(thisMap, it as Map.Entry<K, V>) }
    }

    fun <K, V> mapHashCode(map: Map<K, V>) = map.entries.hashCode()

    fun <K, V> containsEntry(map: Map<K, V>, element: Map.Entry<K, V>): Boolean {
        // A null lookup means either a missing key or a stored null, so for example null matches
        // only when the key is present.
        val value: V = map[element.key] ?: return (element.value == null && map.containsKey(element.key))
        return (value == element.value)
    }
}
