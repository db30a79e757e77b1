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

/**
 * Loads and pages the partner lane of the VOD detail page.
 *
 */
class DetailPageController(
    private val context: Context,
    private val intentRouter: IntentRouter,
    private val monitoringParams: MonitoringParams,
    private val stateSnapshot: () -> StateSnapshot,
    private val actionOrigin: StateFlow<String>,
    private val selectedItemRelay: b_2<GridItem>,
    private val contentReadyState: MutableStateFlow<Boolean>,
    private val detailState: MutableState<DetailPage.State>,
    private val focusedIntentSubject: b_2<Triple<String?, Int, String>>,
    private val activePartner: TextState,
    private val expandedPanelState: MutableStateFlow<ResourceBaseResponse?>,
    private val primaryPreview: MutableState<Previews.TvPreviewModel?>,
    private val subAssetLaneSelectionState: SubAssetSelectionState,
) {
    /**
     * Shows the partner lane of the loaded partner data and the preview of the detail page.
     *
     */
    suspend fun loadPage(
        res: ResourceBaseResponse,
        bookmarks: Bookmarks,
        result2: VoDInfrastructure,
        flexId: String,
        data: VodPartnerButton?,
        data2: VodDetailsResponse
    ) {
        val handler: (GridItem, KeyCodeConfig) -> Unit = { item, key ->
            launchLimited {
                mapAction(
                    item = item,
                    context = context,
                    state = stateSnapshot(),
                    origin = actionOrigin.value,
                    intentRouter = intentRouter,
                    key = key,
                    laneId = flexId,
                    monitoringParams = monitoringParams
                )
            }
        }
        when (res) {
            is SubAssetLaneResponse -> {

                // The paging callbacks below read this value each time they run rather than
                // capturing `res`, so they always page against the latest loaded page, including
                // pages stored later by `refreshPage`.
                expandedPanelState.value = res
                val total =
                    res.content.page.total ?: (res.content.items.size - 1)
                // The array covers the whole lane. Slots with no tile yet stay null until
                // `refreshPage` fills them.
                val elements = arrayOfNulls<ListItem?>(total)
                var index = 0

                val prevElements = MissingItemFiller.addMissingItems(
                    indices = (0..total).toList(),
                    seed = elements
                )
                // A plain click is routed as an OK key press. The priority and alternate actions
                // both publish the item to `selectedItemRelay` instead of running an action.
                res.toPartnerLaneTiles(
                    context = context,
                    bookmarks = bookmarks,
                    monitoringModel = result2,
                    laneId = flexId,
                    key = { item -> handler(item, KeyCodeConfig.OK_KEY) },
                    mapKey = handler,
                    mapPriority = { item -> selectedItemRelay.q(item) },
                    mapAlternate = { item -> selectedItemRelay.q(item) }
                ).forEach {
                    // Tiles beyond the array's length are dropped, so the array never grows past
                    // `total`.
                    if (index < prevElements.size) {
                        prevElements[index] =
                            ListItem(key = index, value = it)
                    }
                    index++
                }
                val previousState = detailState.value
                val telemetryId = res.telemetry?.flexId
                // A blank title counts as missing and falls back to the partner's sub-asset href.
                val seasonName = res.content.title
                    ?.takeUnless { it.isBlank() }
                    ?: data?.subAssetHref
                val onNewItemsAppear: (List<Int>) -> Unit = { items ->
                    val firstVisibleItem = items.firstOrNull()
                    val lastVisibleItem = items.lastOrNull()
                    val state = expandedPanelState.value as SubAssetLaneResponse?
                    val page = state?.content?.page
                    if (firstVisibleItem != null && lastVisibleItem != null && page != null) {
                        launchBackground {
                            // Request the neighbouring page when the visible items leave the loaded one
                            val offset = page.offset ?: 0
                            // For example, with offset 20 and size 20, a first visible item of 15
                            // requests the previous page and a last visible item of 45 requests
                            // the next one. Only one of the two is requested per call.
                            if (firstVisibleItem < offset) {
                                page.prevPage?.href?.let {
                                    focusedIntentSubject.q(Triple(it, firstVisibleItem, flexId))
                                }
                            } else if (lastVisibleItem > offset + (page.size ?: Int.MAX_VALUE)) {
                                page.nextPage?.href?.let {
                                    focusedIntentSubject.q(Triple(it, lastVisibleItem, flexId))
                                }
                            }
                        }
                    }
                }
                detailState.value = previousState.copy(
                    subAssets = DetailPage.SubAssetData(
                        lane = seasonName?.uppercase(),
                        laneTelemetryId = telemetryId,
                        assetsArray = prevElements,
                        assetsInTotal = total,
                        onNewItemsAppear = onNewItemsAppear
                    )
                )
                // A selection restored beyond the first page's size asks for the next page at
                // once, so the selected tile can be filled.
                subAssetLaneSelectionState.selectedIndex.value?.let { index ->
                    val bufferOffset =
                        (expandedPanelState.value as SubAssetLaneResponse?)?.content?.page?.size ?: Int.MAX_VALUE
                    if (index > bufferOffset) focusedIntentSubject.q(
                        Triple(
                            (expandedPanelState.value as SubAssetLaneResponse?)?.content?.page?.nextPage?.href,
                            index,
                            flexId
                        )
                    )
                }
            }
            else -> {
                // Any other response clears the sub-asset lane instead of keeping the previous
                // one.
                detailState.value =
                    detailState.value.copy(
                        subAssets = DetailPage.SubAssetData()
                    )
            }
        }
        // When no page total is known, the preview count falls back to the length of the current
        // sub-asset array.
        primaryPreview.value = data2.createPreviewModel(
            partnerId = data?.partnerId.orEmpty(),
            totalItems = (res as? SubAssetLaneResponse)?.content?.page?.total
                ?: detailState.value.subAssets?.assetsArray?.size,
            context = context
        )
        activePartner.value = data?.partnerId.orEmpty()
        // This is set last, so observers of readiness see the lane, preview and partner already in
        // place.
        contentReadyState.value = true
    }

    internal object PartnerDataExtractor {

        fun extractPartnerData(result: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse = result.serviceData
    }

    internal class InfraCombiner(
        private val title: String,
        private val count: Int,
    ) {

        /**
         * The order of the tuple is data, bookmarks, title, count, infrastructure.
         */
        fun combine(partnerData: ResourceBaseResponse, bookmarks: Bookmarks, infra: VoDInfrastructure) =
            Tuple5(partnerData, bookmarks, title, count, infra)
    }

    /**
     * Merges a loaded page of the partner lane into the sub assets and requests the neighbouring page
     * when the first visible item lies outside of it.
     *
     */
    suspend fun refreshPage(
        visionData: ResourceBaseResponse,
        laneId: String,
        bookmarks: Bookmarks,
        monitoringModel: VoDInfrastructure,
        firstVisibleItemIndex: Int
    ) {
        val handler: (GridItem, KeyCodeConfig) -> Unit = { item, key ->
            launchLimited {
                mapAction(
                    item = item,
                    context = context,
                    state = stateSnapshot(),
                    origin = actionOrigin.value,
                    intentRouter = intentRouter,
                    key = key,
                    laneId = laneId,
                    monitoringParams = monitoringParams
                )
            }
        }
        expandedPanelState.value = visionData
        // Works on a copy so the array in the published state is never changed in place. A new
        // state is published below. With no sub assets, nothing is merged, although the panel
        // state has already been replaced.
        detailState.value.subAssets?.assetsArray?.copyOf()?.let { prevElements ->
            val res2 = visionData as SubAssetLaneResponse
            visionData.toPartnerLaneTiles(
                context = context,
                bookmarks = bookmarks,
                monitoringModel = monitoringModel,
                laneId = laneId,
                key = { item -> handler(item, KeyCodeConfig.OK_KEY) },
                mapKey = handler,
                mapPriority = { item -> selectedItemRelay.q(item) },
                mapAlternate = { item -> selectedItemRelay.q(item) }
            ).forEachIndexed { index, item ->
                val overBuffer = res2.content.page.offset?.plus(index) ?: index
                // Tiles are placed at their absolute lane position, e.g. offset 40 and index 3 go
                // to slot 43. Positions past the array's end are dropped.
                if (overBuffer < prevElements.size) {
                    prevElements[overBuffer] = ListItem(key = overBuffer, value = item)
                }
            }
            val previousState = detailState.value
            detailState.value =
                previousState.copy(subAssets = previousState.subAssets?.copy(assetsArray = prevElements))
            // With no offset the bound is -1, so no previous page is requested for a non-negative
            // index.
            if (firstVisibleItemIndex < (res2.content.page.offset ?: -1)) {
                res2.content.page.prevPage?.href?.let {
                    focusedIntentSubject.q(Triple(it, firstVisibleItemIndex, laneId))
                }
            } else if (firstVisibleItemIndex > (res2.content.page.offset ?: 0) + (res2.content.page.size
                    ?: Int.MAX_VALUE)
            ) {
                res2.content.page.nextPage?.href?.let {
                    focusedIntentSubject.q(Triple(it, firstVisibleItemIndex, laneId))
                }
            }
        }
    }
}

/** Opens the clicked item as if it was confirmed with the OK key. */
internal fun DetailPageVodModel.openOnClick(): (GridItem) -> Unit = { item ->
    launchOnMain {
        openItem(item, context, rootComponent.router, contentIdOf(item), null, tracker, KeyCodeConfig.OK_KEY,
                null, false, false, null, null, parentalControl)
    }
}

/** Opens the item with the key that triggered it. */
internal fun DetailPageVodModel.openOnKey(): (GridItem, KeyCodeConfig) -> Unit = { item, key ->
    launchOnMain {
        openItem(item, context, rootComponent.router, contentIdOf(item), null, tracker, key,
                null, false, false, null, null, parentalControl)
    }
}

internal fun DetailPageVodModel.selectItem(): (GridItem) -> Unit = { item ->
    selectedItemRelay.accept(item)
}

internal fun attachLanes(
        details: Tuple5<VodDetailsResponse, VoDInfrastructure, PartnerData, Bookmark, Boolean>
): k_2<Pair<String, List<Tiles.Tile<out GridItem>>>, Pair<Tuple5<VodDetailsResponse, VoDInfrastructure, PartnerData, Bookmark, Boolean>, Pair<String, List<Tiles.Tile<out GridItem>>>>> =
        k_2 { details to it }

/** Scrolls the page back to its first row. */
internal fun DetailPageVodModel.resetScroll(): suspend CoroutineScope.() -> Unit = {
    scrollState.scrollTo(0)
    scrollState.update(ScrollPosition(0))
}

internal val isPositiveResult = m_2<DialogResult> { it is PositiveResult }

internal val isEnabled = m_2<Boolean> { it }

/**
 * The incoming Boolean is dropped; only the captured context goes on.
 */
internal fun toPurchaseContext(purchaseContext: PurchaseContext) = k_2<Boolean, PurchaseContext> { purchaseContext }

internal val unwrapPartnerData = k_2<ServiceResult<PartnerData>, PartnerData> { it.data }

internal fun combineDetails(asset: VodAsset, tag: Tuple1<String>) =
        g_2<PartnerData, VodDetailsResponse, VoDInfrastructure, Bookmarks, Tuple6<PartnerData, VodAsset, VodDetailsResponse, VoDInfrastructure, Bookmarks, String>> { partnerData, details, vodInfrastructure, bookmarks ->
            Tuple6(partnerData, asset, details, vodInfrastructure, bookmarks, tag.value)
        }

/** Decides from the feature toggles and the user info whether the purchase is offered. */
internal fun withPurchaseAvailability(purchaseContext: PurchaseContext) =
        k_2<Pair<FeatureToggles, ServiceResult<Tuple1<OpenIdUserInfo>>>, Pair<PurchaseContext, Boolean>> { (toggles, userInfoResult) ->
            var available = true
            // forceEnabled offers the purchase regardless of the enabled toggle and of any user
            // opt-out.
            if (!toggles.forceEnabled) {
                if (toggles.enabled) {
                    // A missing user info keeps the purchase available; only a user known to have
                    // opted out loses it.
                    val userInfo = userInfoResult.data.value
                    if (userInfo != null && userInfo.optedOut) {
                        available = false
                    }
                } else {
                    // With neither toggle set, the purchase is never offered.
                    available = false
                }
            }
            purchaseContext to available
        }

internal fun DetailPageVodModel.openArticle() = e_2<ArticleTeaser> {
    rootComponent.router.navigate(ArticlePageIntent(it.id))
}

internal val skipPurchase = k_2<ArticleTeaser, Gc.j_2<out PurchaseContext>> { Gc.g_2.u0() }

internal fun toWizardModel(purchaseContext: PurchaseContext) =
        k_2<ProductSuggestionsV2, PurchaseWizardModel> { productSuggestions ->
            val assetId = purchaseContext.assetId
            val title = purchaseContext.title
            val ageRating = purchaseContext.ageRating
            val imageUrl = purchaseContext.imageUrl
            val productTitle = productSuggestions.info.title
            val firstSuggestion = productSuggestions.suggestions.firstOrNull()
            // Only the first suggestion decides; no suggestions or no product type gives false.
            val purchasable = firstSuggestion?.productType?.let { isPurchase(it) } ?: false
            val options = toPurchaseOptions(productSuggestions)
            PurchaseWizardModel(assetId, title, ageRating, productTitle, imageUrl, purchasable, options)
        }

internal fun withConfiguration(model: PurchaseWizardModel) =
        k_2<ParentalControlConfiguration, Pair<PurchaseWizardModel, Boolean>> { config ->
            model to config.options.enabled
        }

/**
 * Inverted so that true means the session still has to be unblocked.
 */
internal val needsUnblock = k_2<ParentalUnblockSessionResponse, Boolean> { !it.isUnblocked }

internal val isBlocked = m_2<Boolean> { it }

internal fun pairWithWizard(model: PurchaseWizardModel) = k_2<Boolean, Pair<Boolean, PurchaseWizardModel>> { it to model }

/**
 * Passes on the flag from pairWithWizard and drops pairs where it is false.
 */
internal val isFirstTrue = m_2<Pair<Boolean, PurchaseWizardModel>> { it.first }

internal val isAccepted = m_2<Pair<PurchaseWizardModel, DialogResult>> {
    // A neutral answer counts as acceptance here, unlike isPositiveResult, which lets only a
    // positive one through.
    it.second is PositiveResult || it.second is NeutralResult
}

internal fun openWithOkKey(open: (GridItem, KeyCodeConfig) -> Unit): (GridItem) -> Unit = {
    open(it, KeyCodeConfig.OK_KEY)
}

internal fun DetailPageVodModel.focusItem(): (GridItem) -> Unit = {
    focusedItemRelay.accept(it)
}

/**
 * Uses the same relay as focusItem, so lane focus and page focus end up in one stream.
 */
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
        // A missing offset counts as -1, so an index of 0 or more never asks for the previous
        // page.
        val href = page.previous?.href
        if (href != null) {
            // The previous-page request carries the first visible index, the next-page request the
            // last one; without an href nothing is requested.
            focusedIntentSubject.accept(Triple(href, firstIndex, source))
        }
    } else if (lastIndex > (page.offset ?: 0) + (page.count ?: Int.MAX_VALUE)) {
        // Example: offset 40 and count 20 ask for the next page once lastIndex reaches 61, not at
        // 60. With neither offset nor count set, no index gets here.
        val href = page.next?.href
        if (href != null) {
            focusedIntentSubject.accept(Triple(href, lastIndex, source))
        }
    }
}
