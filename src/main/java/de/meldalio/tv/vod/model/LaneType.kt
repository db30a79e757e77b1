/*
 * Enumerates lane kinds, each with a type string. With no SerialName annotations,
 * kotlinx.serialization encodes each constant by its name, for example "TypeText", not by its type
 * string "Text".
 */
package de.meldalio.tv.vod.model

import kotlinx.serialization.Serializable

@Serializable
enum class LaneType(val type: String) {
    TypeUnknown("unknown"),
    TypeAlternativeBroadcasts("AlternativeBroadcastLane"),
    TypeContinueWatching("ContinueWatching"),
    TypeMyMovies("MyMovies"),
    TypePerson("Person"),
    TypeSubAssets("SubAssetLane"),
    TypeSpecial("Special"),
    TypeText("Text"),
    TypeThemeChannel("ThemeChannel"),
    TypeThemeChannelOverview("ThemeChannelOverview"),
    TypeUnstructuredGrid("UnstructuredGrid"),
    TypeWatchlist("MyWatchlist");

    companion object
}
