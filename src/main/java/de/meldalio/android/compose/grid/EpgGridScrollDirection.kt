/*
 * Scroll directions; EpgGridCalculator treats every value except Left as rightward.
 */
package de.meldalio.android.compose.grid

enum class EpgGridScrollDirection {
    Up,
    Down,
    Left,
    Right,
}
