/*
 * Serializable payment texts: both labels have defaults, both body texts are required, and the
 * footer may be null.
 */
package app.commerce

import kotlinx.serialization.Serializable

@Serializable
data class PaymentContext(
    val usageRightsLabel: String = "Nutzungsrechte", val usageRightsText: String,
    val termsConditionsLabel: String = "Voraussetzungen", val termsConditionsText: String,
    val paymentFooterText: String? = null
)
