/*
 * Holds serializable paging data in which every field is optional, so a field missing from the
 * input decodes as null.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import vod.output.Link

@Serializable
data class Page(
    val offset: Int? = null,
    val size: Int? = null,
    val total: Int? = null,
    val prevPage:Link? = null,
    val nextPage:Link? = null,
)
