/*
 * Holds the optional license dates of an item, each decoded from its named field by
 * ZonedDateTimeSerializer.
 */
package de.meldalio.tv.vod.model.tvhs

import java.time.ZonedDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.ZonedDateTimeSerializer

/**
 * Every field defaults to null, so a payload missing any date still decodes.
 */
@Serializable
data class LicenseInformation(
        @SerialName("firstUseBefore")
        @Serializable(with = ZonedDateTimeSerializer::class) val firstUseBefore: ZonedDateTime? = null,
        @SerialName("licenseEndDate")
        @Serializable(with = ZonedDateTimeSerializer::class) val licenseEndDate: ZonedDateTime? = null,
        @SerialName("purchaseDate")
        @Serializable(with = ZonedDateTimeSerializer::class) val purchaseDate: ZonedDateTime? = null) {
}
