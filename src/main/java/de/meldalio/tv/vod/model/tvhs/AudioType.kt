/*
 * Enumerates audio content kinds with their text values, and serializes them through the
 * AudioTypeEnum serializer.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.AudioTypeEnum
import kotlinx.serialization.Serializable

@Serializable(with = AudioTypeEnum::class) enum class AudioType(val value: String) {
    Unknown(""),
    Album("Album"),
    Artist("Artist"),
    Audiobook("Audiobook"),
    Playlist("Playlist"),
    Podcast("Podcast");
}
