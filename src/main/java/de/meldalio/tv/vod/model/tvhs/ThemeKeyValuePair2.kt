/*
 * Like ThemeKeyValuePair, except that the value is a plain string instead of a link.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable

@Serializable
data class ThemeKeyValuePair2(
    val key: String? = null,
    val value: String? = null
)
