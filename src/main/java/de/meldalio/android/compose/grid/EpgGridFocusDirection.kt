/*
 * Two horizontal focus directions, Left and Right, without further behavior.
 */
package de.meldalio.android.compose.grid

enum class EpgGridFocusDirection {
    Left,
    Right,
}
