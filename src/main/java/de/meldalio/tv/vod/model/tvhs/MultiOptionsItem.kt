/*
 * Serializable record of optional set and delete links with a personalisation id and title, each
 * defaulting to null.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import vod.output.Link

@Serializable
data class MultiOptionsItem(
    val set: Link? = null,
    val delete: Link? = null,
    val personalisationId: String? = null,
    val personalisationTitle: String? = null,
)
