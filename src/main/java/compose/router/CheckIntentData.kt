/*
 * Data class holding one mutable counter that starts at zero.
 */
package compose.router

data class CheckIntentData(var count: Int = 0)
