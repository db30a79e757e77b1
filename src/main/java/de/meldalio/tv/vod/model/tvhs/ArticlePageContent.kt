/*
 * Serializable holder for an article page's title, background, pages, preview link and QR code
 * link. Every field is optional and defaults to null.
 */
package de.meldalio.tv.vod.model.tvhs

import vod.output.Link
import kotlinx.serialization.Serializable

@Serializable
data class ArticlePageContent(
        val backgroundImage: Link? = null,
        val pages: List<ArticlePageContentPage>? = null,
        val previewPageUrl: Link? = null,
        val title: String? = null,
        val qrCodeUrl: Link? = null
)
