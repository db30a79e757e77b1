/*
 * Serializable grid item whose type defaults to TypeUnlockPcon. It carries an optional locked-item
 * count and a nullable unlock link.
 */
package de.meldalio.tv.vod.model.tvhs

import vod.output.Link
import tvhs.model.GridItem
import kotlinx.serialization.Serializable

@Serializable
data class UnlockPconItem(
        override val type: GridItemType = GridItemType.TypeUnlockPcon,
        val lockedItems: Int? = null,
        val unlockLink: Link?
) : GridItem
