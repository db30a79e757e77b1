package cmp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Tealium mapping for direct type purposes.
 */
@Serializable
@SerialName("de.meldalio.cmp.CMPTealiumMappingDt")
data class CMPTealiumMappingDt(

    /**
     * The name of the Tealium flag.
     */
    val name: String,

    /**
     * Purpose id.
     */
    val purposeId: String,

    /**
     * Custom group id.
     */
    val customGroupId: String,

    /**
     * Tealium flag.
     */
    val tealiumFlag: String,

    /**
     * Enable or disable the tealium flag.
     */
    @Transient
    override val value: Boolean? = null

) : MappingValue
