/*
 * Defines the JSON shape of a software-test device, which is stored as text inside a list item's
 * description under the SerialName keys shown.
 */
package app.user

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The opt-in is required because EncodeDefault is an experimental serialization API.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("de.meldalio.tv.cts.model.userLists.SoftwareTestDeviceData")
data class SoftwareTestDeviceData(
    // Always written, even when it holds the default value
    @EncodeDefault @SerialName("AccountSoftwaretestGrant") val accountSoftwareTestGrant: Boolean = false,
    @SerialName("DeviceforTestEnabled") val isInTest: Boolean? = null,
    @SerialName("ContextGroup") val contextGroup: String? = null,
    @SerialName("DeviceSerialNumber") val serialNumber: String = "",
)
