/*
 * Pairs a selected value of any non-null type with a lane identifier.
 */
package app.home

internal data class FenveLorSelection<T : Any>(
  private val laneId: String,
  val selectedData: T,
)
