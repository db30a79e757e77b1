/*
 * Public enum of three list rotation types: Combined, Start, End.
 */
package de.meldalio.android.compose.list

enum class ListRotationType {
  Combined,
  Start,
  End,
}
