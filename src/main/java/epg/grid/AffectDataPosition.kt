/*
 * Holds a start and an end position of one comparable type.
 */
package epg.grid

data class AffectDataPosition<T : Comparable<T>>(
    val positionStart: T,
    val positionEnd: T,
)
