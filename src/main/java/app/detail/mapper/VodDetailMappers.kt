package app.detail.mapper

import android.content.Context
import androidx.compose.ui.graphics.Color
import app.channel2.parseHexColor
import app.deleteusage.DeleteUsageRightItem
import app.detail.ltv.DeleteUsageRightData
import app.detail.ltv.PurchaseAction
import app.function.PrimaryFunction
import app.function.SecondaryFunction
import app.lanes.VoDInfrastructure
import app.list.ListItem
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadRecordings
import app.resources.R
import app.tv.teaser.baseToPreviewDataLane
import app.tv.teaser.baseToTile
import app.tv.teaser.detailSection
import app.tv.teaser.overviewSection
import app.tv.teaser.toPreviewItem
import app.ui.compose.toPlaybackLaunchReason
import compose.router.RouteScope
import de.meldalio.android.compose.intents.DetailPageVodIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VodPlayerPageIntent
import de.meldalio.android.compose.ui.FunctionButtonInfo
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.tv.vod.common.VoDActionType
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.ThemeModel
import de.meldalio.tv.vod.model.tvhs.VodDetailsContentInformation
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import de.meldalio.tv.vod.model.tvhs.VodPartnerButton
import de.meldalio.tv.vod.model.tvhs.VodProductInformationResponse
import detailpage.DetailPage
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.SerialDisposable
import io.reactivex.rxjava3.kotlin.Observables
import tvhs.model.GridItem
import tvhs.model.HasGridItems
import tvhs.model.SubAssetLaneResponse
import vod.hasProgressBar
import vod.isPlayFunction
import vod.toFunctionButtonInfo

// The VOD detail page's mappers (DetailPageController): its function buttons, images, metadata and
// previews from the VOD details and product information, its sub-asset and recommendation lanes.

/**
 * The function buttons of the product information: primary and secondary buttons of each partner
 * (only the active partner's, [partnerId] or else [firstPartnerId], while [collapsed]). A partner's first
 * button has the partner as id. A play button is offered only for a bought title ([purchased]) or one its partner
 * offers without purchase (instantUsable); an unbought title keeps its buy/rent buttons, which
 * start the purchase ([onAction] with a [PurchaseAction]). A button with a sub-asset lane asks for
 * its lane ([onSubAssetRequest]) when it takes focus.
 */
fun mapFunctionButtons(
    productInformation: VodProductInformationResponse,
    context: Context,
    ctx: RouteScope<MainRouterIntent, DetailPageVodIntent>,
    progress: Float?,
    partnerId: String?,
    firstPartnerId: String?,
    collapsed: Boolean,
    purchased: Boolean,
    onAction: (Any) -> Unit,
    onSubAssetRequest: (String?) -> Unit,
): Pair<List<PrimaryFunction>, List<SecondaryFunction>> {
    val shownPartner = if (collapsed) partnerId ?: firstPartnerId else null
    fun offered(button: VodPartnerButton): Boolean {
        if (shownPartner != null && button.partnerId != null && button.partnerId != shownPartner) return false
        val info = button.toFunctionButtonInfo()
        return !info.isPlayFunction() || purchased || button.instantUsable == true
    }
    fun onClick(button: VodPartnerButton): () -> Unit {
        val info = button.toFunctionButtonInfo()
        val href = button.href
        return {
            when {
                href == null -> Unit
                info == FunctionButtonInfo.Purchase ->
                    onAction(PurchaseAction(href, button.buttonText, ctx.location.intent.id, button.partnerId))
                info == FunctionButtonInfo.DeletePurchase -> onAction(
                    DeleteUsageRightData(
                        DeleteUsageRightItem(button.buttonText.orEmpty(), null, Metadata.MetadataItem(), href, null, SystemMonitoringParameter())
                    )
                )
                info == FunctionButtonInfo.WatchlistAdd || info == FunctionButtonInfo.WatchlistRemove ->
                    ApplicationClientVod.updateWatchlist(
                        href,
                        if (info == FunctionButtonInfo.WatchlistAdd) VoDActionType.Add else VoDActionType.Delete,
                        SystemMonitoringParameter()
                    ).take(1).subscribe({}, {})
                info.isPlayFunction() || info == FunctionButtonInfo.Trailer -> ctx.history.startIntentAsync(
                    VodPlayerPageIntent(href, button.partnerId, ActionType.Play.toPlaybackLaunchReason())
                )
                else -> onSubAssetRequest(href)
            }
        }
    }
    val ids = mutableSetOf<String>()
    val primary = productInformation.allPrimaryButtons.filter(::offered).map { button ->
        val info = button.toFunctionButtonInfo()
        val click = onClick(button)
        // The partner's first button has the partner as id (the play key looks for it); its further
        // buttons add their kind, as the lane's ids are unique.
        val partnerKey = button.partnerId ?: info.value
        PrimaryFunction(
            id = if (ids.add(partnerKey)) partnerKey else "$partnerKey:${info.value}:${ids.size}".also { ids.add(it) },
            text = button.buttonText ?: info.defaultText?.let { context.getString(it) }.orEmpty(),
            icon = info.icon,
            hintText = button.buttonSubText,
            progress = progress.takeIf { info.hasProgressBar() },
            autofocus = button.partnerId != null && button.partnerId == productInformation.autofocus,
            partnerId = button.partnerId,
            instantUsable = button.instantUsable,
            functionInfo = info,
            onFocusIn = button.subAssetTitle?.let { lane -> { _ -> onSubAssetRequest(lane) } },
            onClick = { click() },
        )
    }
    val secondary = productInformation.allSecondaryButtons.filter(::offered).mapNotNull { button ->
        val info = button.toFunctionButtonInfo()
        val icon = info.icon ?: return@mapNotNull null
        val click = onClick(button)
        SecondaryFunction(
            id = (button.partnerId ?: "") + info.value,
            icon = icon,
            hintText = button.buttonText ?: info.defaultText?.let { context.getString(it) },
            functionInfo = info,
            onClick = { click() },
        )
    }
    return primary to secondary
}

/** The page's images: the content's image (else the fallback), the fallback and the theme's background. */
fun mapImageData(details: VodDetailsResponse, fallbackImage: String?, themeBackgroundImage: String?): DetailPage.ImageData =
    DetailPage.ImageData(
        backgroundImageUrl = details.content.contentInformation.image?.href ?: fallbackImage,
        pageBackgroundImageUrl = fallbackImage,
        themeBackgroundImageUrl = themeBackgroundImage,
    )

/** The details section (the VOD mappers' [detailSection]): runtime, genres, qualities, rating, languages, year, ... */
fun mapMetadata(info: VodDetailsContentInformation, context: Context): DetailPage.DetailPageDetailInformationItem =
    info.detailSection(context).let { DetailPage.DetailPageDetailInformationItem(headline = it.headline, rows = it.elements) }

/** The critiques section (the VOD mappers' [overviewSection]): the first review's article under its author line. */
fun mapBadges(info: VodDetailsContentInformation, context: Context): DetailPage.DetailPageCritiquesItem? =
    info.overviewSection(context)?.let { DetailPage.DetailPageCritiquesItem(headline = it.authorName, text = it.text) }

/** A colour of the page's branding (the theme's colours, "#RRGGBB"). */
fun brandingColor(branding: ThemeModel, key: String): Color? =
    branding.colors.firstOrNull { it.key == key }?.value?.parseHexColor()

/** The page preview (the VOD mappers' [toPreviewItem]): title, description, partner logos and metadata. */
fun mapContentPreview(details: VodDetailsResponse, activePartner: String, subAssetCount: Int?, context: Context): Previews.PreviewState =
    details.content.contentInformation.toPreviewItem(activePartner, subAssetCount, context)

/** The preview of a focused sub-asset tile, for the active partner. */
fun mapFocusedPreview(item: GridItem, context: Context, activePartner: String?, monitoringParams: SystemMonitoringParameter): Observable<Previews.PreviewState> =
    item.baseToPreviewDataLane(context, activePartner, monitoringParams).map { it }

/** The preview of a selected tile. */
fun mapTilePreview(item: GridItem, context: Context, monitoringParams: SystemMonitoringParameter): Observable<Previews.PreviewState> =
    item.baseToPreviewDataLane(context, monitoringParams = monitoringParams).map { it }

/** The page background a selected tile brings: its preview image. */
fun tileBackgroundImage(item: GridItem): String? = (item as? de.meldalio.tv.vod.model.tvhs.AssetGridItem)?.image?.href

/**
 * The sub-asset lane of the details (a series' seasons, a season's episodes): the lane named by the
 * details, its tiles in the page's sub-asset section. Emits the lane's link with the section, or
 * null for content without one.
 */
fun mapSubAssetLanes(
    details: VodDetailsResponse,
    context: Context,
    monitoringParams: SystemMonitoringParameter,
    onSelect: (GridItem) -> Unit,
    onFocus: (GridItem) -> Unit,
    activePartner: String?,
): Observable<Pair<String?, DetailPage.SubAssetData?>> {
    val lane = details.content.lanes.firstOrNull { it.type == de.meldalio.tv.vod.model.LaneType.TypeSubAssets }
    val link = lane?.laneContentLink?.href ?: return Observable.just(null as String? to null)
    return Observables.combineLatest(
        ApplicationClientVod.loadLane(link, monitoringParams).map { it.data },
        tileSources(monitoringParams),
    ).map { (response, sources) ->
        val items = (response as? SubAssetLaneResponse)?.content?.items ?: (response as? HasGridItems)?.getGridItems().orEmpty()
        val tiles = items.mapIndexed { index, item ->
            ListItem<Tiles.TypedTile<*, *>>(index, sources.tile(item, context, activePartner, onSelect, onFocus))
        }
        link to DetailPage.SubAssetData(
            title = ((response as? SubAssetLaneResponse)?.content?.title ?: lane.title)?.uppercase(),
            assets = tiles.toTypedArray(),
            maxItems = tiles.size,
        )
    }
}

/** The recommendation lane of the details (item to item), its content tiles. */
fun mapRecommendationLanes(
    details: VodDetailsResponse,
    context: Context,
    monitoringParams: SystemMonitoringParameter,
    entitlements: VoDInfrastructure,
    onSelect: (GridItem) -> Unit,
    onFocus: (GridItem) -> Unit,
    onPreview: (Previews.PreviewState) -> Unit,
    activePartner: String?,
): Observable<Pair<String?, List<Tiles.ContentTile<*>>>> {
    val link = details.content.findItemToItemLane()?.laneContentLink?.href
        ?: return Observable.just(null as String? to emptyList())
    val preview = SerialDisposable()
    return Observables.combineLatest(
        ApplicationClientVod.loadLane(link, monitoringParams).map { it.data },
        tileSources(monitoringParams),
    ).map { (response, sources) ->
        val items = (response as? HasGridItems)?.getGridItems().orEmpty()
        link to items.map { item ->
            sources.copy(infrastructure = entitlements).tile(item, context, activePartner, onSelect) { focused ->
                onFocus(focused)
                preview.set(focused.baseToPreviewDataLane(context, activePartner, monitoringParams).take(1).subscribe({ onPreview(it) }, {}))
            }
        }.filterIsInstance<Tiles.ContentTile<*>>()
    }
}

/** What the tiles show beside their item: recordings, bookmarks, the user's VOD state. */
private data class TileSources(
    val recordings: recording.ExtendedRecordingsList,
    val bookmarks: cts.model.ExtendedBookmarkIndex,
    val infrastructure: VoDInfrastructure,
) {
    fun tile(item: GridItem, context: Context, activePartner: String?, onSelect: (GridItem) -> Unit, onFocus: (GridItem) -> Unit) =
        item.baseToTile(
            context = context,
            recordingList = recordings,
            infrastructure = infrastructure,
            bookmarks = bookmarks,
            activePartner = activePartner,
            onClick = onSelect,
            onAction = { selected, _ -> onSelect(selected) },
            onFocusIn = onFocus,
        )
}

private fun tileSources(monitoringParams: SystemMonitoringParameter): Observable<TileSources> =
    Observable.combineLatest(
        CacheRepository.instance().loadRecordings(monitoringParams),
        CacheRepository.observeBookmarks(monitoringParams = monitoringParams),
        ApplicationClientVod.infrastructure(monitoringParams),
    ) { recordings, bookmarks, infrastructure -> TileSources(recordings, bookmarks, infrastructure) }
