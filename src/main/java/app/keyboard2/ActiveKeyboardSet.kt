/*
 * Holds a list of keyboard buttons together with an integer initFocus value.
 */
package app.keyboard2

data class ActiveKeyboardSet(
    val activeSet: List<KeyboardButton>,
    val initFocus: Int
)
