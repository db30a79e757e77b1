package cmp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Tealium mapping for ads purposes.
 */
@Serializable
@SerialName("de.meldalio.cmp.CMPTealiumMappingAds")
data class CMPTealiumMappingAds(

    /**
     * The name of the Tealium flag.
     */
    val name: String,

    /**
     * Tealium attribute.
     */
    val tealiumAttribute: String,

    /**
     * Purpose consents.
     */
    val purposeConsents: String,

    /**
     * Vendor ids.
     */
    val vendorIds: String,

    /**
     * Enable or disable the tealium flag.
     */
    @Transient
    override val value: Boolean? = null

) : MappingValue
