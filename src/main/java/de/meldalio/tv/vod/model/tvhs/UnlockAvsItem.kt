/*
 * Serializable grid item whose type must be supplied, with an optional count of locked items and
 * an optional unlock link.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.GridItem
import vod.output.Link
import kotlinx.serialization.Serializable

@Serializable
data class UnlockAvsItem constructor(
    override val type: GridItemType,
    val lockedItems: Int? = null,
    val unlockLink: Link? = null
) : GridItem {
    companion object {}
}
