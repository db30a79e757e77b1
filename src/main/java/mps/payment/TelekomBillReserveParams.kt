/*
 * Reservation parameters for the TelekomBill payment method, with the user's access token as
 * payment service data. The secondary constructor takes the raw token string, wraps it, and fixes
 * the method to TelekomBill.
 */
package mps.payment

import de.meldalio.tv.mps.model.PaymentMethodNames

public data class TelekomBillReserveParams(
        override val baseUrl: String,
        override val paymentMethod: PaymentMethodNames = PaymentMethodNames.TelekomBill,
        override val checkoutSessionId: String,
        override val paymentServiceData: PaymentServiceDataUserAccessToken
) : BillReserveParams {
    public constructor(baseUrl: String, userToken: String, checkoutSessionId: String) : this(baseUrl, PaymentMethodNames.TelekomBill, checkoutSessionId, PaymentServiceDataUserAccessToken(userToken))
}
