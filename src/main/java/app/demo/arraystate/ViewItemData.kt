/*
 * Immutable value holding an item's id, x and y position, and text.
 */
package app.demo.arraystate

internal data class ViewItemData constructor(
    val id : Int,
    val posX  : Int,
    val posY  : Int,
    val text  : String,
)
