/*
 * Serializable salt response giving the salt, its type and its expiry.
 */
package padi.model

import kotlinx.serialization.Serializable
import java.util.Date

@Serializable
data class MessageContentSaltResponse(
    val saltType: String,
    val salt: String,
    @Serializable(with = IsoDateFormat::class)
    val expiryDateUTC: Date
)
