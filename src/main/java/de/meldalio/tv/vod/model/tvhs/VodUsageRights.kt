/*
 * Serializable set of optional quality, business model and product id strings.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

@Serializable
data class VodUsageRights(
    val quality: String? = null,
    val businessModel: String? = null,
    val productId: String? = null,
)
