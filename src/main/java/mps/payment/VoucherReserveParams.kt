package mps.payment

import de.meldalio.tv.mps.model.PaymentMethodNames

public data class VoucherReserveParams(
        private val baseUrl: String,
        private val paymentMethod: PaymentMethodNames = PaymentMethodNames.Voucher,
        private val checkoutSessionId: String
) : BillReserveParams {
    override fun getBaseUrl(): String = baseUrl
    override fun getCheckoutSessionId(): String = checkoutSessionId
    /**
     * Vouchers carry no payment service data, so callers of this interface must handle null.
     */
    override fun getPaymentServiceData(): PaymentServiceData? = null

    override fun getPaymentMethod(): PaymentMethodNames = paymentMethod
}
