package settings

import kotlinx.serialization.Serializable

/**
 * The customer line the device was last checked on (address, account and service URL) and what
 * the line type check answered for it.
 */
@Serializable
data class CustomerLineTypeData(
    val ipAddress: String? = null,
    val sub: String? = null,
    val url: String? = null,
    val useBlackScreeningAtHome: Boolean = false,
    val isFixedNetDT: Boolean = false,
) : SettingsModel {
    /** Same address, account and URL: the stored answer still holds. */
    fun isSameCustomerLine(other: CustomerLineTypeData): Boolean =
        ipAddress == other.ipAddress && sub == other.sub && url == other.url
}
