/*
 * Serializable reply with four optional fields; any field absent from the input decodes as null.
 */
package migration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The properties are private, so code outside this class gets no accessors for them.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.cus.InitMigrationResponse")
public data class InitMigrationResponse(
    @SerialName("requestId") private val requestId: String? = null,
    @SerialName("status") private val status: Int? = null,
    @SerialName("code") private val code: String? = null,
    @SerialName("message") private val message: String? = null
)
