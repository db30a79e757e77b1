package app.detail.ltv

import app.purchase.PurchaseWizardModel
import de.meldalio.tv.vod.model.cpds.ProductSuggestionsV2
import de.meldalio.tv.vod.model.cpds.ProductType
import vod.toVideoOffers

/**
 * A buy/rent button of the VOD detail page: its product suggestions' link ([productUrl]), its text,
 * the content and the partner it offers.
 */
class PurchaseAction(
    val productUrl: String,
    val title: String?,
    val contentId: String?,
    val partnerId: String?,
) {
    fun productId(): String = productUrl
}

/**
 * The purchase wizard of a purchase button: the offers of its product suggestions; a buy when the
 * first offer is one (else a rent), the legal text from the suggestions.
 */
internal fun PurchaseWizardModel(response: ProductSuggestionsV2, action: PurchaseAction): PurchaseWizardModel =
    PurchaseWizardModel(
        itemTitle = action.title.orEmpty(),
        itemId = action.contentId ?: action.productUrl,
        ageRatingLevel = null,
        legalTextUrl = response.legalInformation.href,
        itemLanguages = null,
        buy = response.offers.firstOrNull()?.productType.let { it == ProductType.Buy || it == ProductType.BuySeasonPass },
        purchaseOptions = response.toVideoOffers(),
    )
