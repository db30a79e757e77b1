package mps.payment

import de.meldalio.tv.mps.model.PaymentMethodNames

public data class TelekomBillReserveParams(
        private val baseUrl: String,
        private val paymentMethod: PaymentMethodNames = PaymentMethodNames.TelekomBill,
        private val checkoutSessionId: String,
        private val paymentServiceData: PaymentServiceDataUserAccessToken
) : BillReserveParams {
    /**
     * Wraps the raw user token as PaymentServiceDataUserAccessToken and always uses TelekomBill as
     * the payment method.
     */
    public constructor(baseUrl: String, userToken: String, checkoutSessionId: String) : this(baseUrl, PaymentMethodNames.TelekomBill, checkoutSessionId, PaymentServiceDataUserAccessToken(userToken))


    /**
     * Never null here, unlike the voucher variant, because the constructor requires a token.
     */
    override fun getPaymentServiceData(): PaymentServiceDataUserAccessToken = paymentServiceData

    override fun getBaseUrl(): String = baseUrl

    override fun getPaymentMethod(): PaymentMethodNames = paymentMethod

    override fun getCheckoutSessionId(): String = checkoutSessionId
}
