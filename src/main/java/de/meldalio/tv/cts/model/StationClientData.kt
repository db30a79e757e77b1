/*
 * Maps short wire keys onto readable property names for station metadata; every field has a
 * default, so any key may be absent.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.BooleanStringSerializer
import serializers.BracketedStringListSerializer

@Serializable
data class StationClientData(
    @SerialName("gnid")
    val gracenoteId: String? = null,

    @SerialName("txtSID")
    val teletextStationID: String? = null,

    @SerialName("altvGenre")
    @Serializable(with = BracketedStringListSerializer::class)
    val amazonGenres: List<String> = emptyList(),

    @SerialName("altvDisplay")
    @Serializable(with = BooleanStringSerializer::class)
    val amazonDisplay: Boolean = false,

    @SerialName("altvPreview")
    @Serializable(with = BooleanStringSerializer::class)
    val amazonPreview: Boolean = false,

    @SerialName("specialRightsProfile")
    val specialRightsProfile: String? = null,
)
