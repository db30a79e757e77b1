/*
 * Lists PIN verification outcomes, each with a fixed integer code. Unknown uses 9999, and
 * PinVerificationResultSerializer performs the serialization.
 */
package de.meldalio.tv.ala.common

import kotlinx.serialization.Serializable
import app.pin.PinVerificationResultSerializer

@Serializable(with = PinVerificationResultSerializer::class)
enum class PinVerificationResult(val value: Int) {
  Okay(0),
  IsCurrentPin(1),
  MaxChangesReached(2),
  WrongFormat(3),
  EqualsOtherPin(4),
  ForbiddenBySecurityRule(5),
  ForbiddenByValueList(6),
  Unknown(9999)
}
