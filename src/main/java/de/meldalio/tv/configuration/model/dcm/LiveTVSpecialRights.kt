/*
 * Serializable live TV rights flags; each option defaults to false when missing from the input.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

@Serializable
data class LiveTVSpecialRights(
  val liveTvOption: Boolean = false,
  val timeshiftOption: Boolean = false,
  val catchupOption: Boolean = false
)
