/*
 * Reservation parameters for the Voucher payment method. Unlike the TelekomBill variant, they
 * carry no payment service data, so that property always reads null.
 */
package mps.payment

import de.meldalio.tv.mps.model.PaymentMethodNames

public data class VoucherReserveParams(
        override val baseUrl: String,
        override val paymentMethod: PaymentMethodNames = PaymentMethodNames.Voucher,
        override val checkoutSessionId: String
) : BillReserveParams {
    override val paymentServiceData: PaymentServiceData? get() = null

}
