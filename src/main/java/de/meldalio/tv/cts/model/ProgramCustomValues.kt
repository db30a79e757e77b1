/*
 * Holds custom program fields read from namespaced JSON keys; each is optional, so missing keys
 * give null or an empty list.
 */
package de.meldalio.tv.cts.model

import cts.model.AVAttributes
import cts.model.CommaListConverter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * countries goes through CommaListConverter instead of the default list serializer.
 */
@Serializable
data class ProgramCustomValues(
        @SerialName("http://cts.comcast.com/fields/tvp/dt:originalIds")
        val ids: OriginalIds? = null,

        @SerialName("http://cts.comcast.com/fields/tvp/dt:avAttributes")
        val avAttributes: AVAttributes? = null,

        @SerialName("http://cts.comcast.com/fields/tvp/dt:countries")
        @Serializable(CommaListConverter::class)
        val countries: List<String> = listOf(),
)
