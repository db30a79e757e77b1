/*
 * Public enum giving a list's two orientations: Horizontal and Vertical.
 */
package de.meldalio.android.compose.list

enum class ListOrientation {
  Horizontal,
  Vertical,
}
