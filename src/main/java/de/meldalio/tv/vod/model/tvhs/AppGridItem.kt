/*
 * Serializable grid entry of a given GridItemType with optional texts, rating, and image and
 * details links. Only type must be present.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.GridItem
import vod.output.Link
import kotlinx.serialization.Serializable

@Serializable
data class AppGridItem(
    override val type: GridItemType,
    val label: String? = null,
    val name: String? = null,
    val childProtectionRating: String? = null,
    val shortDescription: String? = null,
    val longDescription: String? = null,
    val image: Link? = null,
    val details: Link? = null
) : GridItem
