/*
 * Holds one broadcast entry of a grid as serializable fields that are nearly all optional, with
 * start and end times converted through ZonedDateTimeSerializer. Three values are derived once at
 * construction from those fields: a protection level cleared for an unknown rating, the minute
 * count as a Duration, and a combined title.
 */
package de.meldalio.tv.vod.model.tvhs

import java.time.Duration
import java.time.ZonedDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import serializers.ZonedDateTimeSerializer
import tvhs.model.GridItem
import vod.output.Link

/**
 * [GridItem] that represents a broadcast.
 */
@Serializable
data class BroadcastGridItem(
        override val type: GridItemType,
        val id: String? = null,
        val channelId: String? = null,

        val channelLogo: Link? = null,
        val image: Link? = null,

        val childProtectionRating: String? = null,
        val childProtectionLevel: String? = null,

        val title: String? = null,
        val subtitle: String? = null,
        // duration in minutes
        val duration: Int? = null,
        @Serializable(with = ZonedDateTimeSerializer::class) val start: ZonedDateTime? = null,
        @Serializable(with = ZonedDateTimeSerializer::class) val end: ZonedDateTime? = null,
        val details: Link? = null,

        val mainGenre: String? = null,
        val genres: List<String> = emptyList(),
        val seriesTitle: String? = null,

        val audioQualities: List<String> = emptyList(),

        val description: String? = null,
        val longDescription: String? = null,

        val yearOfProduction: String? = null,

        override val trackingInformation: TrackingInformation? = null
) : GridItem {

    // no protection level when the rating is "unbekannt" (unknown)
    val childProtectionLevelAdjusted: String? =
            if (childProtectionRating.equals("unbekannt", ignoreCase = true)) null
            else this.childProtectionLevel

    /**
     * Kept out of the serialized form and rebuilt from the minutes, e.g. 90 gives PT1H30M; null
     * when duration is null.
     */
    @Transient
    val durationValue: Duration? = duration?.let { Duration.ofMinutes(it.toLong()) }

    // "title - subtitle", the subtitle left out when blank or equal to the title
    val titleComplete: String? = run {
        // A null or blank title makes titleComplete null, whatever the subtitle holds.
        val title1Clean = title?.takeIf(String::isNotBlank)
        title1Clean
                ?.run {
                    val subtitleClean = subtitle?.takeIf(String::isNotBlank)
                    // Here this is the title, so "Tatort" with subtitle "tatort" yields just
                    // "Tatort".
                    val title2 = subtitleClean?.takeIf { !this.equals(it, ignoreCase = true) }

                    // Title "News" with subtitle "Weather" gives "News - Weather".
                    listOfNotNull(title, title2).joinToString(" - ")
                }
    }
}
