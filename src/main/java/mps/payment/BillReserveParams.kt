/*
 * Sealed set of fields that ReserveRequest reads its checkout session id and service data from.
 */
package mps.payment

import de.meldalio.tv.mps.model.PaymentMethodNames

sealed interface BillReserveParams {
    val baseUrl: String
    val paymentMethod: PaymentMethodNames
    val checkoutSessionId: String
    val paymentServiceData: PaymentServiceData?
}
