/*
 * Internal enum of the two list scroll directions: Up, Down.
 */
package de.meldalio.android.compose.list

internal enum class ListScrollDirection {
  Up,
  Down,
}
