/*
 * Carries optional audio and video attributes, mapping hyphenated serialized keys onto Kotlin
 * properties.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so an absent key decodes without error.
 */
@Serializable
@SerialName("de.meldalio.tv.cts.model.AVAttributes")
data class AVAttributes(
    @SerialName("video-Color")
    val videoColor: String? = null,
    @SerialName("audio-AudioLanguage")
    val audioLanguage: String? = null,
    @SerialName("audio-NumOfChannels")
    val numberOfAudioChannels: String? = null
)
