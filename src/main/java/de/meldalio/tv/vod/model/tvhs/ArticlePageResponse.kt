/*
 * Serializable article page response with optional content, menu link, telemetry and theme; the
 * type defaults to the article page type under the "$type" key.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.HasStringResolver
import tvhs.model.StringResolver
import de.meldalio.tv.vod.model.ResponseType
import de.meldalio.tv.vod.model.Telemetry
import vod.output.Link
import vod.output.ResourceBaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArticlePageResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeArticlePage,
    val content: ArticlePageContent? = null,
    val menu: Link? = null,
    val telemetry: Telemetry? = null,
    val theme: DetailsTheme? = null
) : ResourceBaseResponse, HasStringResolver {
    /**
     * Hands string lookup to the theme, so DetailsTheme must implement StringResolver, and a
     * missing theme gives a null resolver.
     */
    override val stringResolver: StringResolver? get() = theme
}
