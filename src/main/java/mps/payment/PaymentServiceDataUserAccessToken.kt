/*
 * Payment service data that carries a user access token and is serialized under a fixed serial
 * name rather than the class name.
 */
package mps.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.mps.model.PaymentServiceDataUserAccessToken")
public data class PaymentServiceDataUserAccessToken(public val accessToken: String) : PaymentServiceData
