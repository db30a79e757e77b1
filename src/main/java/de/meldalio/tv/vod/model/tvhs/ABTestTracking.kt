/*
 * Holds optional experiment and variant keys, either of which may be omitted.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

@Serializable
data class ABTestTracking(
    val experimentKey: String? = null,
    val variantKey: String? = null
)
