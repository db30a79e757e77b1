/*
 * Serializable grid teaser for a personalization option. Only type is required, and the other
 * links and fields default to null when absent.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.GridItem
import tvhs.model.ProvidesMetadata
import vod.output.Link
import kotlinx.serialization.Serializable

@Serializable
data class PersonalizationOptionTeaser(
    override val type: GridItemType,
    val set: Link? = null,
    val delete: Link? = null,
    val bookedOptions: Link? = null,
    val id: Int? = null,
    val personalisationId: String? = null,
    val title: String? = null,
    val image: Link? = null
) : GridItem, ProvidesMetadata {

    /**
     * Metadata comes from the bookedOptions link, so a teaser without bookedOptions has no
     * metadata.
     */
    override val metadata: Link?
        get() = bookedOptions


    companion object
}
