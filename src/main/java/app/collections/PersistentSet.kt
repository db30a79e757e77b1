/*
 * Persistent set whose add and remove return a PersistentSet result.
 */
package app.collections

public interface PersistentSet<E: Any>: MutableSetCompat<E>, MutableCollectionCompat<E> {
    fun add(element: E): PersistentSet<E>

    fun remove(element: E): PersistentSet<E>
}
