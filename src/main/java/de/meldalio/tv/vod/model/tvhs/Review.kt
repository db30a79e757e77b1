/*
 * Serializable review with source, title and article, each null when missing.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

@Serializable
data class Review(
        val source: String? = null,
        val title: String? = null,
        val article: String? = null
)
