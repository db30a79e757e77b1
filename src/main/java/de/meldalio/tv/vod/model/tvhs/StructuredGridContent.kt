/*
 * Serializable holder of an optional page, header and lanes, each null by default.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

@Serializable
data class StructuredGridContent(
    val page: Page? = null,
    val header: HeaderModel? = null,
    val lanes: List<StructuredGridMetaLane>? = null,
)
