/*
 * Internal enum naming the two measurement axes: Horizontal and Vertical.
 */
package de.meldalio.android.compose.navigation

internal enum class MeasurementAxis {
  Horizontal,
  Vertical,
}
