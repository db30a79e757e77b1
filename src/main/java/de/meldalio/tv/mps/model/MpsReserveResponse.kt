/*
 * Serializable reserve response requiring checkoutSessionId and state; the info map holds MpsInfo
 * codes and defaults to empty.
 */
package de.meldalio.tv.mps.model

import kotlinx.serialization.Serializable

@Suppress("PropertyName")
@Serializable
data class MpsReserveResponse(
    val checkoutSessionId: String,
    val paymentServiceDataInfo: Map<String, MpsInfo> = emptyMap(),
    val paymentServiceDataInfoDetail: PaymentServiceDataInfoDetail? = null,
    val state: MpsState,
)
