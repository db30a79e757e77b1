package settings

import kotlinx.serialization.Serializable
import padi.model.IsoDateFormat
import java.util.Date

/** A PADI salt as the storage keeps it: its type, the salt and when it expires. */
@Serializable
data class SaltData(
    val saltType: String,
    val salt: String,
    @Serializable(with = IsoDateFormat::class)
    val expiryDateUTC: Date
)
