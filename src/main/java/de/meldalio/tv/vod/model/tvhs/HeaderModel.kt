/*
 * Serializable header data with title, subtitle, type and two image links; every field defaults to
 * null, so missing keys decode as null.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import vod.output.Link

@Serializable
data class HeaderModel(
    val title: String? = null,
    val subTitle: String? = null,
    val type: String? = null,
    val backgroundImage: Link? = null,
    val headerImage: Link? = null
)
