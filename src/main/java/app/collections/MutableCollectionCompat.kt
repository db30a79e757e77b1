/*
 * Marker interface: a covariant read-only Collection used as the common supertype of these
 * collection types.
 */
package app.collections

public interface MutableCollectionCompat<out E>: Collection<E>
