/*
 * Serializable description of a started purchase: transaction id, product number and version,
 * title, price, token scope, payment context, offered and unusable payment methods, plus links to
 * claim the purchase and optionally coupon, update, cancel or reserve payment.
 */
package app.commerce

import de.meldalio.tv.mps.model.PaymentMethodNames
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.Link

/**
 * Properties with default values, such as the "$type" string, preferences, lists and optional
 * links, may be left out of input when decoding.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.cpds.PurchaseStartResponse")
data class PurchaseStartResponse(
    @SerialName("\$type")
    val type: String = "purchase-transaction",
    val productVersion: Int,
    val productNumber: String,
    val transactionId: String,
    val preferences: PaymentPreferences = PaymentPreferences(),
    val claim: Link,
    val unusablePaymentMethods: List<PaymentMethodNames> = emptyList(),
    val paymentMethods: List<PaymentMethod>,
    val couponingAllowed: Boolean = false,
    val couponing: Link? = null,
    val updatePayment: Link? = null,
    val cancelPayment: Link? = null,
    val reservePayment: Link? = null,
    val context: PaymentContext,
    val title: String,
    val price: Float,
    val tokenScope: String
)
