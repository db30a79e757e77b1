/*
 * Serializable payment preferences; the clearing method is optional and defaults to null.
 */
package app.commerce

import kotlinx.serialization.Serializable

@Serializable
data class PaymentPreferences(
	val clearingMethod: String? = null
)
