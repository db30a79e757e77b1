/*
 * Builds the next row's tag by appending rowIndex + 1 to the title; index 2 gives title followed
 * by 3.
 */
package app.player.ui

internal class NextKey(
    private val title: String,
    private val rowIndex: Int
) {
    fun key(): String = title + (rowIndex + 1)
}
