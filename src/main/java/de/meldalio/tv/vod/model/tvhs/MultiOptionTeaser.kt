package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import vod.output.Link
import tvhs.model.GridItem
import tvhs.model.ProvidesMetadata

/*
    Multi Option Teaser is a grid item which holds a list of options.
 */
@Serializable
data class MultiOptionTeaser(
    override val type: GridItemType = GridItemType.TypeMultiOptionTeaser,
    val bookedOptions: Link? = null,
    val id: Int? = null,
    val title: String? = null,
    val image: Link? = null,
    val options: List<MultiOptionsItem> = listOf()
) : GridItem, ProvidesMetadata {
    /**
     * Exposes the bookedOptions link as this teaser's metadata, so it is null whenever
     * bookedOptions is absent.
     */
    override val metadata: Link?
        get() = bookedOptions
}
