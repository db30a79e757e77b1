/*
 * Defines a serializable per-title record of purchase, rental and started flags, with optional
 * season and series ids and three dates.
 */
package tvhs.model

import java.time.ZonedDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.ZonedDateTimeSerializer

/**
 * Only id and purchaseDate are required when decoding, and all three dates pass through
 * ZonedDateTimeSerializer. Missing flags decode as false, and the two optional dates as null.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.MyMoviesInfo")
data class MyMoviesInfo(
    val id: String,
    val seasonId: String? = null,
    val seriesId: String? = null,
    val isPurchased: Boolean = false,
    val isRented: Boolean = false,
    val isStarted: Boolean = false,
    @Serializable(with = ZonedDateTimeSerializer::class) val purchaseDate: ZonedDateTime,
    @Serializable(with = ZonedDateTimeSerializer::class) val firstUseBefore: ZonedDateTime? = null,
    @Serializable(with = ZonedDateTimeSerializer::class) val licenseEndDate: ZonedDateTime? = null
)
