/*
 * Internal enum picking a measurement bound: either Min or Max.
 */
package de.meldalio.android.compose.navigation

internal enum class MeasurementMinMax {
  Min,
  Max,
}
