/*
 * Holds one partner's offer for a video as a kotlinx-serializable record: identity, launch link,
 * validity and usability times, logos, quality lists, rent and buy prices, airtime, per-channel
 * episode numbers and packages. Each field is nullable or defaults to an empty list, so input that
 * lacks a key still decodes.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.VoDVideoQuality
import serializers.ZonedDateTimeSerializer
import vod.output.Link
import java.time.ZonedDateTime
import kotlinx.serialization.Serializable

/**
 * The time fields name ZonedDateTimeSerializer explicitly, since kotlinx has no built-in
 * serializer for ZonedDateTime. The annotation inside the episodeNumbersOnChannels type argument
 * applies its custom serializer to each list element rather than to the list.
 */
@Serializable
data class PartnerInfos(
    val partnerName: String? = null,

    val partnerId: String? = null,

    val appId: String? = null,

    val launchUrl: Link? = null,

    @Serializable(ZonedDateTimeSerializer::class)
    val partnerValidFrom: ZonedDateTime? = null,

    @Serializable(ZonedDateTimeSerializer::class)
    val partnerValidTo: ZonedDateTime? = null,

    @Serializable(ZonedDateTimeSerializer::class) val usableFrom: ZonedDateTime? = null,

    val partnerLogo: Link? = null,
    val partnerLogoColorless: Link? = null,
    val partnerLogoVariableWidth: Link? = null,
    val partnerLogoColorlessVariableWidth: Link? = null,
    val videoQualities: List<VoDVideoQuality> = emptyList(),
    val audioQualities: List<String> = emptyList(),

    val rentFromPrice: Float? = null,

    val buyFromPrice: Float? = null,

    @Serializable(ZonedDateTimeSerializer::class)
    val airtime: ZonedDateTime? = null,

    val episodeNumbersOnChannels: List<@Serializable(with = EpisodesPerChannel.Companion.EpisodesPerChannelSerializer::class) EpisodesPerChannel> = emptyList(),

    val packages: List<String> = emptyList(),

    private val isExpiredPartner: Boolean? = null
) {

    // A missing flag counts as not expired
    val isExpired get() = isExpiredPartner == true

    /** A partner known only by its name (the partner lane's instant-usage key). */
    constructor(name: String) : this(partnerName = name)

    /** The partner's logo, as the load-details demo reads it. */
    val logo: Link? get() = partnerLogo

}
