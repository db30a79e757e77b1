/*
 * Models the serialized content of an article page: optional action buttons, page height, page
 * link and trailers.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.Link

/**
 * Every property defaults to null, so a key missing from the input decodes to null instead of
 * failing.
 */
@Serializable
data class ArticlePageContentPage(

        @SerialName("actionButtons")
        val actionButtons: List<TeaserGridItem>? = null,

        @SerialName("pageHeight")
        val pageHeight: Int? = null,

        @SerialName("pageUrl")
        val pageUrl: Link? = null,

        @SerialName("trailers")
        val trailers: ArticlePageTrailer? = null

)
