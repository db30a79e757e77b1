/*
 * Serializable cancel response in which only state is required; each other field decodes to null
 * when it is absent.
 */
package de.meldalio.tv.mps.model

import kotlinx.serialization.Serializable

@Serializable
data class MpsCancelResponse(
    val checkoutSessionId: String? = null,
    val paymentTransactionAlreadyCancelled: Boolean? = null,
    val paymentTransactionId: String? = null,
    val reservedAmountReleased: Boolean? = null,
    val state: MpsState,
)
