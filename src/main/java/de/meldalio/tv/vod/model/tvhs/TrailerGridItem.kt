/*
 * Serializable trailer grid entry whose links and title default to null, while type has no default
 * and must be present.
 */
package de.meldalio.tv.vod.model.tvhs

import vod.output.Link
import kotlinx.serialization.Serializable

@Serializable
data class TrailerGridItem(
    val details: Link? = null,
    val image: Link? = null,
    val title: String? = null,
    val trailer: Link? = null,
    val type: String
) {
    companion object
}
