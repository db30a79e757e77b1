/*
 * Describes a group tile in a grid as a serializable model, with the type fixed to TypeGroup by
 * default and every other field nullable, so payloads missing keys still decode.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.GridItem
import vod.output.Link
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GroupGridItem(
    @SerialName("type") override val type: GridItemType = GridItemType.TypeGroup,
    @SerialName("id") val id: String? = null,
    @SerialName("title") val title: String? = null,
    @SerialName("size") val size: Int? = null,
    @SerialName("image") val image: Link? = null,
    @SerialName("groupContentLink") val groupContentLink: Link? = null,
) : GridItem
