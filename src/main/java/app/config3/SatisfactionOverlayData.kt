/*
 * Describes a satisfaction overlay with an optional date window, an allowed skip count, optional
 * blockout times kept as strings, and QR entries. Dates go through IsoDateSerializer, and every
 * field has a default, so absent keys still decode.
 */
package app.config3

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.IsoDateSerializer

/**
 * The SerialName fixes the type name used in serialized form regardless of this package.
 */
@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.SatisfactionOverlayData")
data class SatisfactionOverlayData(
    @kotlinx.serialization.Serializable(with = IsoDateSerializer::class)
    val startDate: Date? = null,
    @kotlinx.serialization.Serializable(with = IsoDateSerializer::class)
    val endDate: Date? = null,
    val allowedSkipTimes: Int = 0,
    val blockoutTimeStart: String? = null,
    val blockoutTimeEnd: String? = null,
    val qrCodeUrls: List<SatisfactionQRData> = emptyList(),
) : ConfigurationModel {

    /**
     * The empty companion gives the TAG extension something to attach to.
     */
    companion object
}
