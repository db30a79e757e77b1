/*
 * Internal enum listing three list conditions: New, FocusIn and Normal.
 */
package de.meldalio.android.compose.list

internal enum class ListCondition {
  New,
  FocusIn,
  Normal,
}
