/*
 * Serializable channel record holding its number, type codes, title and image list.
 */
package app.tellavik.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name replaces the Kotlin qualified name when serialized.
 */
@Serializable
@SerialName("de.meldalio.app.dev.zosa.model.ChannelResponse")
public data class ChannelResponse(
    val channelNumber: Int,
    val channelType: Int,
    val title: String,
    val zosaType: String,
    val images: List<ChannelImages>,
)
