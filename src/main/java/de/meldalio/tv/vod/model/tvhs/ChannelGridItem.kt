/*
 * Holds one serializable channel entry of a grid: its item type plus optional id, name,
 * description and image and details links, all defaulting to null.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.GridItem
import vod.output.Link
import kotlinx.serialization.Serializable

@Serializable
data class ChannelGridItem (override val type: GridItemType,
  val id: String? = null,
  val name: String? = null,
  val image: Link? = null,
  val description: String? = null,
  val details: Link? = null
) : GridItem {
  companion object {
    /** The log tag of the channel teaser mappers. */
    fun getTag(): String = "ChannelGridItem"
  }
}
