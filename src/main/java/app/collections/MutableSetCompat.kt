/*
 * Read-only Set that is also a MutableCollectionCompat, with non-null elements.
 */
package app.collections

public interface MutableSetCompat<E: Any>: Set<E>, MutableCollectionCompat<E>
