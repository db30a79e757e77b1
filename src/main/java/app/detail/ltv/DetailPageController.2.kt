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
