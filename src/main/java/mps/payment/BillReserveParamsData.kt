/*
 * Holds the base url, payment method, checkout session id and a user access token as
 * BillReserveParams, with value-based equals, hashCode and toString. The secondary constructor
 * lets callers pass a raw token string, which is wrapped in PaymentServiceDataUserAccessToken
 * while paymentMethod takes its default.
 */
package mps.payment

import de.meldalio.tv.mps.model.PaymentMethodNames

/**
 * paymentServiceData is narrowed to the non-null token type, which is why hashCode needs no null
 * check for it.
 */
class BillReserveParamsData (
    override val baseUrl: String,
    override val paymentMethod: PaymentMethodNames = PaymentMethodNames.MagentaHausBill,
    override val checkoutSessionId: String,
    override val paymentServiceData: PaymentServiceDataUserAccessToken
) : BillReserveParams {
    constructor(baseUrl: String, userToken: String, checkoutSessionId: String) :
            this(baseUrl, checkoutSessionId = checkoutSessionId, paymentServiceData = PaymentServiceDataUserAccessToken(userToken))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillReserveParamsData) return false

        if (baseUrl != other.baseUrl) return false
        if (paymentMethod != other.paymentMethod) return false
        if (checkoutSessionId != other.checkoutSessionId) return false
        if (paymentServiceData != other.paymentServiceData) return false

        return true
    }

    /**
     * Standard 31-multiplier hash over all four fields, in the same order as equals, so equal
     * objects hash alike.
     */
    override fun hashCode(): Int {
        var result = baseUrl.hashCode()
        result = 31 * result + paymentMethod.hashCode()
        result = 31 * result + checkoutSessionId.hashCode()
        result = 31 * result + paymentServiceData.hashCode()
        return result
    }

    override fun toString(): String {
        return "MHBillReserveParams(baseUrl=$baseUrl, paymentMethod=$paymentMethod, checkoutSessionId=$checkoutSessionId, paymentServiceData=$paymentServiceData)"
    }
}
