/*
 * Holds a start position and a size, both of one comparable type.
 */
package epg.grid

data class AffectDataSize<T : Comparable<T>>(
    val positionStart: T,
    val size: T,
)
