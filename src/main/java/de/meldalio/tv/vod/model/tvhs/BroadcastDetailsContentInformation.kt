/*
 * Holds one broadcast's details as a serializable record whose fields are nullable or default to
 * empty values, and derives convenience values from them when an instance is built. The start and
 * end times use a custom ZonedDateTime serializer, and the derived properties combine or fall back
 * between the raw fields.
 */
package de.meldalio.tv.vod.model.tvhs

import java.time.ZonedDateTime
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import serializers.ZonedDateTimeSerializer
import vod.output.Image

/**
 * Helper class allowing easier access to Broadcast details.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.BroadcastDetailsContentInformation")
data class BroadcastDetailsContentInformation(
    val id: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val originalTitle: String? = null,
    val description: String? = null,
    val longDescription: String? = null,
    @Serializable(with = ZonedDateTimeSerializer::class)
    val start: ZonedDateTime? = null,
    @Serializable(with = ZonedDateTimeSerializer::class)
    val end: ZonedDateTime? = null,
    val mainGenre: String? = null,
    val genres: List<String> = listOf(),
    val countries: List<String> = listOf(),
    val yearFrom: Int? = null,
    val audioQualities: List<String> = listOf(),
    val videoQualities: List<String> = listOf(),
    val lifetimeId: Long? = null,
    val relatedVodContentIDs: List<String> = listOf(),

    val broadcastPermissions: BroadcastPermissions = BroadcastPermissions(),
    val episodeInformation: EpisodeInformation = EpisodeInformation(),
    val childProtectionDisplayName: String? = null,
    val childProtectionId: String? = null,
    val childProtectionLevel: Int? = null,
    val image: Image = Image(),
    val channelLogo: Image = Image(),
    val channelId: String? = null,
    val channelName: String? = null,
    val live: Boolean = false
) {

    // An "unbekannt" (unknown) protection id means the level is not usable
    val childProtectionLevelAdjusted: Int? = if (childProtectionId.equals("unbekannt", true)) null else childProtectionLevel
    /**
     * Marked transient so it is left out of serialized output; it is rebuilt from start and is
     * null when start is null.
     */
    @Transient
    val startDate: Date? = start?.let { Date.from(it.toInstant()) }
    /**
     * Keeps the same instant as end, but the Date carries no zone.
     */
    @Transient
    val endDate: Date? = end?.let { Date.from(it.toInstant()) }
    /**
     * A null or blank long description falls back to description, and the result is null if both
     * are null or blank, e.g. "  " and "News" give "News".
     */
    val longestAvailableDescription: String? =
        longDescription?.takeIf { it.isNotBlank() } ?: description?.takeIf { it.isNotBlank() }
    // "title - subtitle", the subtitle left out when blank or equal to the title
    val titleComplete: String? = title?.takeUnless { it.isBlank() }?.let {
        // "Tatort" with "Teil 2" gives "Tatort - Teil 2", with "tatort" just "Tatort"; a null or
        // blank title gives null whatever the subtitle.
        listOfNotNull(it, subtitle?.takeUnless { s -> s.isBlank() || s.equals(it, true) })
            .joinToString(" - ")
    }
}
