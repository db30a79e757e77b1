/*
 * Holds serializable recording quota, allocated and used, plus vendor options that take their
 * defaults when absent.
 */
package recording

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NPvrInfo(
    val quotaAllocated : Int,
    val quotaUsed : Int,
    @SerialName("vendorOptions") val vendorOptions: NPvrVendorOptions = NPvrVendorOptions()
)
