package tvhs.model

import kotlinx.serialization.Serializable

@Serializable
data class PublicValueParameters(
    val replacementId: String
) {
    companion object {
        // Returns null when the input is null or cannot be parsed.
        fun fromJson(parameters: String?): PublicValueParameters? {
            parameters ?: return null
            // Any decoding failure, such as malformed JSON or a missing replacementId, yields null
            // instead of throwing.
            return try {
                JsonSettings.json.decodeFromString(serializer(), parameters)
            } catch (e: Throwable) {
                null
            }
        }
    }
}
