/*
 * Sealed, empty payment service data type whose serialization goes through
 * PaymentServiceDataSerializer.
 */
package mps.payment

import app.mps.PaymentServiceDataSerializer
import kotlinx.serialization.Serializable

@Serializable(PaymentServiceDataSerializer::class)
sealed interface PaymentServiceData {
}
