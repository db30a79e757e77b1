/*
 * Serializable image metadata; decoding requires height and width, while the other fields may be
 * absent.
 */
package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable

@Serializable
data class ImageFileInfo(
    val assetTypes: List<String> = emptyList(),
    val height: Int,
    val width: Int,
    val title: String? = null,
    val url: String? = null
)
