/*
 * Public enum of four focus move directions: Up, Down, Right, Left.
 */
package de.meldalio.android.compose.navigation

enum class MoveFocusDirection {
  Up,
  Down,
  Right,
  Left,
}
