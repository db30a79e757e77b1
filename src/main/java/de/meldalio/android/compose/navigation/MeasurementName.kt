/*
 * Public enum of four measurement names: Left, Right, Up, Down.
 */
package de.meldalio.android.compose.navigation

enum class MeasurementName {
  Left,
  Right,
  Up,
  Down, ;
}
