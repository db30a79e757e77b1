package app.collections

/**
 * Keys must be non-null, but V may be nullable.
 */
interface PersistentMap<K: Any, V>: Map<K, V> {
    fun builder(): PersistentMapBuilder<K, V>

    // Mutable map whose changes are turned into a new map by [build].
    interface PersistentMapBuilder<K: Any, V>: MutableMap<K, V> {
        fun build(): PersistentMap<K, V>
    }
}
