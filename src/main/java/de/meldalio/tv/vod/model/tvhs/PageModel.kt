package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import vod.output.Link

/**
 * Every field defaults to null, so pages lacking any paging field still deserialize.
 */
@Serializable
data class PageModel(
    val offset: Int? = null,
    val size: Int? = null,
    val total: Int? = null,
    val prevPage: Link? = null,
    val nextPage: Link? = null,
    val lastPage: Link? = null,
    val firstPage: Link? = null,
    val maxChildProtectionRatingId: String? = null,
) {
    /** The links to the next and the previous page, as the grid page reads them. */
    val next: Link? get() = nextPage
    val previous: Link? get() = prevPage
}
