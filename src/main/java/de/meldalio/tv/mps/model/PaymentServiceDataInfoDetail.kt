/*
 * Serializable holder of original balance, remaining balance and missing amount as Float values.
 */
package de.meldalio.tv.mps.model

import kotlinx.serialization.Serializable

@Serializable
data class PaymentServiceDataInfoDetail(val originalBalance: Float, val remainingBalance: Float, val missingAmount: Float)
