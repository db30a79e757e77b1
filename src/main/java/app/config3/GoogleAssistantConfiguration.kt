/*
 * Carries three nullable assistant setting strings as a ConfigurationModel and builds them from a
 * GoogleAssistantData value through fromDcm. Unlike the player models, it is not marked
 * serializable.
 */
package app.config3

import de.meldalio.tv.configuration.model.dcm.GoogleAssistantData

class GoogleAssistantConfiguration(
    val deviceModelId: String?,
    val channelMap: String?,
    val partnerMap: String?
) : ConfigurationModel{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other !is GoogleAssistantConfiguration) return false
        if(deviceModelId != other.deviceModelId) return false
        if(channelMap != other.channelMap) return false
        if(partnerMap != other.partnerMap) return false
        return true
    }

    /**
     * Null fields hash as 0, so an instance with all fields null hashes to 0.
     */
    override fun hashCode(): Int = 31 * (31 * (deviceModelId?.hashCode() ?: 0) + (channelMap?.hashCode() ?: 0)) + (partnerMap?.hashCode() ?: 0)

    override fun toString(): String {
        return "GoogleAssistantConfiguration(" +
                "deviceModelId=$deviceModelId, " +
                "channelMap=$channelMap, " +
                "partnerMap=$partnerMap" +
                ")"
    }

    companion object {
        /**
         * A null input gives an instance whose three fields are all null, not a null result.
         */
        fun fromDcm(from: GoogleAssistantData?) = with(from){
            GoogleAssistantConfiguration(this?.deviceModelId, this?.channelMap, this?.partnerMap)
        }
    }
}
