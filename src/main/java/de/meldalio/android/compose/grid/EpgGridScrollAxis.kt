/*
 * Scroll axis choice: both axes, only horizontal, or only vertical.
 */
package de.meldalio.android.compose.grid

enum class EpgGridScrollAxis {
    AxisBoth,
    AxisX,
    AxisY,
}
