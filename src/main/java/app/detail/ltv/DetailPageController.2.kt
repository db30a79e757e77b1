/*
 * Extension functions and values that build the callbacks and data steps for DetailPageVodModel.
 * Click and key handlers open items on the main thread, and the selection and focus handlers push
 * items into the model's relays. The remaining lambdas combine detail, partner and bookmark data
 * into tuples, decide whether a purchase is offered and build the purchase wizard model.
 * loadAdjacentPage asks for a neighbouring page through focusedIntentSubject when the visible
 * range moves outside the loaded page.
 */
package app.detail.ltv

import ad.b_2
import android.content.Context
import androidx.compose.runtime.MutableState
import app.coroutines.launchBackground
import app.coroutines.launchLimited
import app.lanes.VoDInfrastructure
import app.list.ListItem
import app.list.MissingItemFiller
import app.monitoring.MonitoringParams
import app.navigation.IntentRouter
import app.state.StateSnapshot
import app.state.TextState
import app.tuple.Tuple5
import app.tv.lanes.toPartnerLaneTiles
import app.tv.teaser.createPreviewModel
import app.tv.teaser.mapAction
import cts.model.Bookmarks
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import de.meldalio.tv.vod.model.tvhs.VodPartnerButton
import detailpage.DetailPage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import meta.info.cache.ServiceResult
import tvhs.model.GridItem
import tvhs.model.SubAssetLaneResponse
import vod.output.ResourceBaseResponse
import Jc.e_2
import Jc.g_2
import Jc.k_2
import Jc.m_2
import account.OpenIdUserInfo
import app.commerce.isPurchase
import app.coroutines.launchOnMain
import app.dialog.DialogResult
import app.dialog.NeutralResult
import app.dialog.PositiveResult
import app.purchase.PurchaseWizardModel
import app.tuple.Tuple1
import app.tuple.Tuple6
import articles.ArticleTeaser
import cts.model.Bookmark
import cts.model.ParentalControlConfiguration
import de.meldalio.android.compose.intents.ArticlePageIntent
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.configuration.model.dcm.FeatureToggles
import de.meldalio.tv.vod.model.cpds.ProductSuggestionsV2
import de.meldalio.tv.vod.model.tvhs.Page
import de.meldalio.tv.vod.model.tvhs.VodAsset
import kotlinx.coroutines.CoroutineScope
import layout.ScrollPosition
import navigation.contentIdOf
import navigation.openItem
import offers.toPurchaseOptions
import parental.model.ParentalUnblockSessionResponse
import vod.output.PartnerData

/** Opens the clicked item as if it was confirmed with the OK key. */
internal fun DetailPageVodModel.openOnClick(): (GridItem) -> Unit = { item ->
    launchOnMain {
        // Passes the fixed OK key, so a click goes the same way as confirming with OK; the other
        // arguments match openOnKey exactly.
        openItem(item, context, rootComponent.router, contentIdOf(item), null, tracker, KeyCodeConfig.OK_KEY,
                null, false, false, null, null, parentalControl)
    }
}

/** Opens the item with the key that triggered it. */
internal fun DetailPageVodModel.openOnKey(): (GridItem, KeyCodeConfig) -> Unit = { item, key ->
    launchOnMain {
        // Same arguments as openOnClick except the key, which comes from the caller.
        openItem(item, context, rootComponent.router, contentIdOf(item), null, tracker, key,
                null, false, false, null, null, parentalControl)
    }
}

/**
 * Selection goes to selectedItemRelay, kept apart from focus, which focusItem and focusLaneItem
 * send to focusedItemRelay.
 */
internal fun DetailPageVodModel.selectItem(): (GridItem) -> Unit = { item ->
    selectedItemRelay.accept(item)
}

/**
 * Pairs each incoming lane title and tile list with the given details, so the details travel on
 * alongside the lane result.
 */
internal fun attachLanes(
        details: Tuple5<VodDetailsResponse, VoDInfrastructure, PartnerData, Bookmark, Boolean>
): k_2<Pair<String, List<Tiles.Tile<out GridItem>>>, Pair<Tuple5<VodDetailsResponse, VoDInfrastructure, PartnerData, Bookmark, Boolean>, Pair<String, List<Tiles.Tile<out GridItem>>>>> =
        k_2 { details to it }

/** Scrolls the page back to its first row. */
internal fun DetailPageVodModel.resetScroll(): suspend CoroutineScope.() -> Unit = {
    scrollState.scrollTo(0)
    scrollState.update(ScrollPosition(0))
}

/**
 * Ignores the Boolean input and always yields the purchaseContext it was built with.
 */
internal fun toPurchaseContext(purchaseContext: PurchaseContext) = k_2<Boolean, PurchaseContext> { purchaseContext }

/**
 * Yields only the data field of the ServiceResult.
 */
internal val unwrapPartnerData = k_2<ServiceResult<PartnerData>, PartnerData> { it.data }

/**
 * Joins the four inputs with the fixed asset and tag.value into one Tuple6, ordered partner data,
 * asset, details, infrastructure, bookmarks, tag.
 */
internal fun combineDetails(asset: VodAsset, tag: Tuple1<String>) =
        g_2<PartnerData, VodDetailsResponse, VoDInfrastructure, Bookmarks, Tuple6<PartnerData, VodAsset, VodDetailsResponse, VoDInfrastructure, Bookmarks, String>> { partnerData, details, vodInfrastructure, bookmarks ->
            Tuple6(partnerData, asset, details, vodInfrastructure, bookmarks, tag.value)
        }

/** Decides from the feature toggles and the user info whether the purchase is offered. */
internal fun withPurchaseAvailability(purchaseContext: PurchaseContext) =
        k_2<Pair<FeatureToggles, ServiceResult<Tuple1<OpenIdUserInfo>>>, Pair<PurchaseContext, Boolean>> { (toggles, userInfoResult) ->
            var available = true
            // forceEnabled skips every other check and leaves the purchase available. Otherwise
            // disabled toggles give false, and enabled toggles give false only for an opted-out
            // user.
            if (!toggles.forceEnabled) {
                if (toggles.enabled) {
                    // A null user info leaves the purchase available; only an explicit opt-out
                    // removes it.
                    val userInfo = userInfoResult.data.value
                    if (userInfo != null && userInfo.optedOut) {
                        available = false
                    }
                } else {
                    available = false
                }
            }
            // The context passes through unchanged, paired with the decision.
            purchaseContext to available
        }

internal fun DetailPageVodModel.openArticle() = e_2<ArticleTeaser> {
    // Navigates by the teaser id alone; no other teaser field reaches the intent.
    rootComponent.router.navigate(ArticlePageIntent(it.id))
}

/**
 * Discards the teaser and yields whatever Gc.g_2.u0() returns.
 */
internal val skipPurchase = k_2<ArticleTeaser, Gc.j_2<out PurchaseContext>> { Gc.g_2.u0() }

/**
 * The asset fields come from the purchase context, while the product title and options come from
 * the suggestions.
 */
internal fun toWizardModel(purchaseContext: PurchaseContext) =
        k_2<ProductSuggestionsV2, PurchaseWizardModel> { productSuggestions ->
            val assetId = purchaseContext.assetId
            val title = purchaseContext.title
            val ageRating = purchaseContext.ageRating
            val imageUrl = purchaseContext.imageUrl
            val productTitle = productSuggestions.info.title
            val firstSuggestion = productSuggestions.suggestions.firstOrNull()
            // Only the first suggestion decides this: an empty list or a null productType gives
            // false, otherwise isPurchase of that type.
            val purchasable = firstSuggestion?.productType?.let { isPurchase(it) } ?: false
            val options = toPurchaseOptions(productSuggestions)
            PurchaseWizardModel(assetId, title, ageRating, productTitle, imageUrl, purchasable, options)
        }

/**
 * Pairs the model with whether the parental control options are enabled.
 */
internal fun withConfiguration(model: PurchaseWizardModel) =
        k_2<ParentalControlConfiguration, Pair<PurchaseWizardModel, Boolean>> { config ->
            model to config.options.enabled
        }

/**
 * Positive and neutral results both count as acceptance; any other DialogResult fails the test.
 */
internal val isAccepted = m_2<Pair<PurchaseWizardModel, DialogResult>> {
    it.second is PositiveResult || it.second is NeutralResult
}

/**
 * Same body as focusLaneItem, so grid focus and lane focus reach the same relay.
 */
internal fun DetailPageVodModel.focusItem(): (GridItem) -> Unit = {
    focusedItemRelay.accept(it)
}

internal fun DetailPageVodModel.focusLaneItem(): (GridItem) -> Unit = {
    focusedItemRelay.accept(it)
}

/** Requests the previous or next page when the visible range leaves the loaded [page]. */
internal fun DetailPageVodModel.loadAdjacentPage(
        firstIndex: Int,
        page: Page,
        lastIndex: Int,
        source: String
): suspend CoroutineScope.() -> Unit = {
    if (firstIndex < (page.offset ?: -1)) {
        // A null offset makes the bound -1, so a non-negative firstIndex never asks for a previous
        // page. With offset 40, firstIndex 39 asks for it.
        val href = page.previous?.href
        // Without a previous link nothing is sent, even when the range has left the page.
        if (href != null) {
            // The triple carries the link, the index that crossed the start of the page and the
            // source.
            focusedIntentSubject.accept(Triple(href, firstIndex, source))
        }
    } else if (lastIndex >= (page.offset ?: 0) + (page.count ?: Int.MAX_VALUE)) {
        // Example: offset 40 and count 20 ask for the next page once lastIndex reaches 60, the
        // first index past the page. With neither offset nor count set, no index gets here.
        val href = page.next?.href
        // Without a next link nothing is sent.
        if (href != null) {
            // Reports lastIndex here rather than firstIndex, since it is the index that went past
            // the end of the page.
            focusedIntentSubject.accept(Triple(href, lastIndex, source))
        }
    }
}
