package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.ActionTuneParameters")
data class ActionTuneParameters(
        @SerialName("channelId") val _channelId: String? = null,
        val id: String? = null
) {
    /**
     * Resolves the channel ID, falling back to "id" when "channelId" is not set.
     *
     * @return The channel ID.
     */
    fun resolveChannelId(): String? = _channelId ?: id

    companion object {
        /**
         * Malformed input makes decodeFromString throw rather than return null. Both directions
         * share JsonSettings.json, keeping parsing and toJson consistent.
         */
        fun fromJson(parameters: String): ActionTuneParameters = JsonSettings.json.decodeFromString(serializer(), parameters)
    }

    fun toJson() = JsonSettings.json.encodeToString(serializer(), this)
}
