/*
 * Serializable theme entry that maps an optional string key to an optional link.
 */
package de.meldalio.tv.vod.model.tvhs

import vod.output.Link
import kotlinx.serialization.Serializable

@Serializable
data class ThemeKeyValuePair(
    val key: String? = null,
    val value: Link? = null
)
