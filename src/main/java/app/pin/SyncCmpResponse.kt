package app.pin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer to a consent sync, its content nested as in a PIN check's answer. */
@Serializable
@SerialName("de.meldalio.tv.ala.common.SyncCmpResponse")
data class SyncCmpResponse(
    val messageContent: SyncCmpContent
)
