/*
 * Serializable record of one channel image.
 */
package app.tellavik.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Width and height are kept as strings, and the explicit serial name replaces the Kotlin qualified
 * name.
 */
@Serializable
@SerialName("de.meldalio.app.dev.zosa.model.ChannelImages")
public data class ChannelImages (
    val url: String,
    val serviceProviderImageType: String,
    val width: String,
    val height: String
)
