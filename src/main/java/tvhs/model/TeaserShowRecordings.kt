/*
 * Holds parameters for a recordings teaser, converted to and from a JSON string through the shared
 * JsonSettings.json instance. Its type field is handled by TeaserShowRecordingsTypeSerializer.
 */
package tvhs.model

import de.meldalio.tv.vod.model.tvhs.TeaserShowRecordingsType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.TeaserShowRecordings")
data class TeaserShowRecordings(
    val number: Int = 1,
    @Serializable(with = TeaserShowRecordingsTypeSerializer::class)
    val type: TeaserShowRecordingsType = TeaserShowRecordingsType.All,
    val pvrId: String? = null,
) {
    fun toJson(): String = JsonSettings.json.encodeToString(serializer(), this)

    companion object {
        // Fields missing from the input take their defaults: number 1, type All and no pvrId.
        fun fromJson(parameters: String): TeaserShowRecordings = JsonSettings.json.decodeFromString(serializer(), parameters)
    }
}
