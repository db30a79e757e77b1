/*
 * Builds the previous row's tag by appending rowIndex - 1 to the title; index 0 would give title
 * followed by -1.
 */
package app.player.ui

internal class PreviousKey(
    private val title: String,
    private val rowIndex: Int
) {
    fun key(): String = title + (rowIndex - 1)
}
