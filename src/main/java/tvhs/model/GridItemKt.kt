/*
 * Adds a constant TAG string to the GridItem companion object.
 */
package tvhs.model

val GridItem.Companion.TAG get() = "IGridItem"
