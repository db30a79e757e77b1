/*
 * Converts Assets07Content into detail-page header, action and preview states, and extracts that
 * content from a FrontendResourceResponse when it holds VOD details.
 */
package app.compose.demo

import app.function.PrimaryFunction
import app.indicator.PartnerLogoItem
import app.navigation.DrawableIds
import app.tv.teaser.isExpiredPartner
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import detailpage.DetailPage

/**
 * A missing image yields an empty url rather than null.
 */
fun Assets07Content.toHeaderState() = detailpage.DetailPage.ImageData(
    url = content.metadata.image?.href ?: ""
)

fun Assets07Content.toPlayState(): DetailPage.DetailPageData {
    return DetailPage.DetailPageData(
        primaryFunctions = listOf(PrimaryFunction("pf01", "Abspielen", icon = DrawableIds.play))
    )
}

/**
 * Expired partners are dropped, and partners without a logo href are skipped.
 */
fun Assets07Content.toPreviewState(): Previews.PreviewState = Previews.PreviewState.DetailPage(
    title = content.metadata.title ?: "missing",
    description = content.metadata.description ?: "missing",
    partnerLogoUrls = content.metadata.partners.filter { !it.isExpiredPartner }.mapNotNull { it.logo?.href }.map { PartnerLogoItem(it) }
)

/**
 * Returns null for any response other than VodDetailsResponse.
 */
internal fun FrontendResourceResponse.toDetails(): Assets07Content? {
    return when (val result = response) {
        is VodDetailsResponse -> Assets07Content(result.content)
        else -> null
    }
}
