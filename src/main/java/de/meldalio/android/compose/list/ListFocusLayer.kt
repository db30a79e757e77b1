/*
 * Public enum naming two list focus layers: Background and Foreground.
 */
package de.meldalio.android.compose.list

enum class ListFocusLayer {
  Background,
  Foreground,
}
