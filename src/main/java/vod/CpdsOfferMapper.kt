/*
 * Converts offer suggestions into purchase options, dropping any offer that has no purchase link
 * or whose quality toVideoQuality turns into null. Every option starts as not bought and not
 * selected, and an unresolvable currency code falls back to euro.
 */
package vod

import app.purchase.PurchaseOption
import app.tv.teaser.toVideoQuality
import de.meldalio.tv.vod.model.cpds.ProductSuggestionsV2
import de.meldalio.tv.vod.model.cpds.VoDOfferV2
import java.util.Currency

fun ProductSuggestionsV2.toVideoOffers(): List<PurchaseOption> = offers.mapNotNull { offer -> offer.toVideoOffer() }

fun VoDOfferV2.toVideoOffer(): PurchaseOption? {
    val purchaseOption = purchase.href ?: return null
    val quality = quality.toVideoQuality() ?: return null
    // Inside the initializer, currency still means the offer's property, because the local val is
    // not yet in scope. Any exception from getInstance, such as one for an unknown code, yields
    // EUR.
    val currency = try {
        Currency.getInstance(currency)
    } catch (e: Exception) {
        // fallback to euro
        Currency.getInstance("EUR")
    }
    return PurchaseOption(
        quality = quality,
        price = price,
        originalPrice = originalPrice,
        alreadyBought = false,
        currency = currency,
        reductionReason = promoName,
        selected = false,
        purchaseLink = purchaseOption,
    )
}
