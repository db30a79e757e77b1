/*
 * Declares a persistent list whose add, set and remove operations return a PersistentList rather
 * than changing the receiver in place. builder() gives a MutableList whose edits are turned back
 * into a PersistentList through build().
 */
package app.collections

interface PersistentList<E: Any>: MutableListCompat<E>, MutableCollectionCompat<E> {
    fun add(element: E): PersistentList<E>
    fun add(index: Int, element: E): PersistentList<E>
    fun addAll(elements: Collection<E>): PersistentList<E>
    fun set(index: Int, element: E): PersistentList<E>
    fun removeAt(index: Int): PersistentList<E>

     fun remove(element: E): PersistentList<E>

     fun removeAll(elements: Collection<E>): PersistentList<E>

     fun removeMatching(predicate: (E) -> Boolean): PersistentList<E>

     fun builder(): PersistentListBuilder<E>

    // Mutable list whose changes are turned into a new list by [build].
     interface PersistentListBuilder<E: Any>: MutableList<E> {
         fun build(): PersistentList<E>
    }
}
