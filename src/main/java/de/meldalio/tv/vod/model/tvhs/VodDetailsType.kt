/*
 * Lists details kinds, each paired with a string; DetailsTypes, not the default enum serializer,
 * encodes them.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import tvhs.model.DetailsTypes

@Serializable(with = DetailsTypes::class)
enum class VodDetailsType(val type: String) {
    SERIES("Series"),
    SEASON("Season"),
    EPISODE("Episode"),
    MOVIE("Movie"),
    UNKNOWN("other");
}
