/*
 * Holds the tuning details of a stream as a serializable record: asset types, bitrate, format,
 * protection, URLs, codec and frame size. Only playbackSystem, protectionScheme, height and width
 * have no defaults, so decoding input that lacks any of them fails. The empty companion object
 * gives a target for extension functions.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable
data class TuningInfo(
    val assetTypes: List<String> = emptyList(),
    val bitrate: Long? = null,
    val format: String? = null,
    val language: String? = null,
    val playbackSystem: String,
    val protectionKey: String? = null,
    val protectionScheme: String,
    val publicUrls: List<String> = emptyList(),
    val releasePids: List<String> = emptyList(),
    val videoCodec: String? = null,
    val height: Int,
    val width: Int
){
    companion object
}
