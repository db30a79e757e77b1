/*
 * Serializable payment method whose name is encoded and decoded through PaymentMethodLookup; the
 * account qualifier is optional.
 */
package app.commerce

import de.meldalio.tv.mps.model.PaymentMethodNames
import kotlinx.serialization.Serializable
import mps.payment.PaymentMethodLookup

@Serializable
data class PaymentMethod(
	@Serializable(with = PaymentMethodLookup::class) val name: PaymentMethodNames,
	val accountQualifier: String? = null
)
