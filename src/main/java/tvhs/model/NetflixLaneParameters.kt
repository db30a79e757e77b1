package tvhs.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NetflixLaneParameters(
    @SerialName("id") val id: String? = null,
    @SerialName("netflixLaneType") val netflixLaneType: String? = null
) {
    /** The discovery category the lane shows (its lane type; none for the default lane). */
    val laneKey: String? get() = netflixLaneType


    companion object {
        // Falls back to the default Netflix lane when the parameters are missing or cannot be parsed
        fun parseOrDefault(parameters: String?): NetflixLaneParameters {
            // A null or empty string yields the default without decoding; netflixLaneType stays
            // null.
            if (parameters.isNullOrEmpty()) return NetflixLaneParameters(id = "Netflix")
            return try {
                JsonSettings.json.decodeFromString(
                    NetflixLaneParameters.serializer(),
                    parameters
                )
            } catch (e: Throwable) {
                // Catching Throwable means any decoding failure yields the same default rather
                // than reaching the caller.
                return NetflixLaneParameters(id = "Netflix")
            }
        }
    }
}
