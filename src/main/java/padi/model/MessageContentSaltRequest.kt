/*
 * Serializable salt request that identifies a device by MAC address and serial number.
 */
package padi.model

import kotlinx.serialization.Serializable

@Serializable
data class MessageContentSaltRequest(
    val saltType: String,
    val macAddress: String,
    val serialNumber: String
)
