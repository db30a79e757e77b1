/*
 * Holds a series record decoded with kotlinx.serialization, where absent optional fields fall back
 * to null or empty lists and seriesGuid is derived from guid or id. Equality, hashing and the text
 * form are hand-written over the same six fields, leaving seriesGuid out.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BroadcastSeries(
    @SerialName("id")
    val id: String,

    @SerialName("guid")
    val guid: String? = null,

    @SerialName("title")
    val title: String? = null,

    @SerialName("descriptions")
    val descriptions: List<String> = listOf(),

    @SerialName("hasNoSeasons")
    val hasNoSeasons: Boolean? = null,

    @SerialName("externalIds")
    val externalIds: List<@Serializable(with = ExternalId.Companion.ExternalIdSerializer::class) ExternalId> = listOf(),

    // Falls back to a prefixed guid, or the id when no guid is present
    @SerialName("seriesGuid")
    val seriesGuid: String = "tvprovider.example-${guid ?: id}"
) {

    /**
     * Two series with the same six fields but different seriesGuid values compare equal, since
     * seriesGuid is not checked.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BroadcastSeries) return false

        if (id != other.id) return false
        if (guid != other.guid) return false
        if (title != other.title) return false
        if (descriptions != other.descriptions) return false
        if (hasNoSeasons != other.hasNoSeasons) return false
        if (externalIds != other.externalIds) return false

        return true
    }

    /**
     * Mixes the same fields as equals with the usual multiply-by-31 scheme, null fields counting
     * as 0, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (guid?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + descriptions.hashCode()
        result = 31 * result + (hasNoSeasons?.hashCode() ?: 0)
        result = 31 * result + externalIds.hashCode()
        return result
    }

    override fun toString(): String {
        return "BroadcastSeries(id=$id, guid=$guid, title=$title, descriptions=$descriptions, hasNoSeasons=$hasNoSeasons, externalIds=$externalIds)"
    }
}
