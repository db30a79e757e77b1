package app.detail.ltv

import app.dialog.DialogMessage
import app.lanes.VoDInfrastructure
import compose.router.Location
import compose.router.RouteScope
import compose.router.RouterComponent
import cts.model.Bookmark
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.intents.DetailPageVodIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.tv.extensions.actionMapper.ActionHandler
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import app.deleteusage.DeleteUsageRightItem
import de.meldalio.tv.vod.model.tvhs.PartnerInfos
import de.meldalio.tv.vod.model.tvhs.ThemeModel
import de.meldalio.tv.vod.model.tvhs.VodButtons
import de.meldalio.tv.vod.model.tvhs.VodDetailsContent
import de.meldalio.tv.vod.model.tvhs.VodDetailsContentInformation
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import de.meldalio.tv.vod.model.tvhs.VodDetailsType
import de.meldalio.tv.vod.model.tvhs.VodPartnerButton
import de.meldalio.tv.vod.model.tvhs.VodProductInformationResponse
import kotlinx.coroutines.Job
import app.dialog.DialogResult
import app.list.ListSelection
import app.list.ListSelectionState
import app.dialog.DialogServiceApi
import app.dialog.showMessage
import app.function.PrimaryFunction
import app.function.SecondaryFunction
import app.rx.AppSchedulers
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import detailpage.DetailPage
import detailpage.DetailPage.DetailPageData
import detailpage.ThemeData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import parental.model.ParentalUnblockSessionResponse
import app.tuple.Tuple1
import vod.output.Link

// The call forms the VOD detail controller reads the tree's route, models and caches in.

/** The route's location; restored when the router came back to it. */
internal fun <B : compose.router.BaseIntent, T : B> RouteScope<B, T>.current(): Location<T> = location
internal fun <T : compose.router.BaseIntent> Location<T>.navigationIntent(): T = intent
internal fun Location<*>.isRestored(): Boolean = isBackNavigation
internal fun <B : compose.router.BaseIntent, T : B> RouteScope<B, T>.router(): RouterComponent<B> = history
internal fun RouterComponent<*>.back(): Job = startIntentAsync(type = BaseIntentType.Backward)

internal fun DetailPageVodIntent.imageUrl(): String? = backgroundImage
internal fun DetailPageVodIntent.externalId(): String? = id
internal fun DetailPageVodIntent.tryToPlay(): Boolean = tryToPlay

internal fun VodDetailsResponse.content(): VodDetailsContent = content
internal fun VodDetailsResponse.branding(): ThemeModel = theme
internal fun VodDetailsContent.details(): VodDetailsContentInformation = contentInformation
/** The details' offer: the link of its product information. */
internal fun VodDetailsContent.offer(): Link = productInformationLink
internal fun Link.productId(): String? = href
internal fun VodDetailsContentInformation.type(): VodDetailsType = type
internal fun VodDetailsContentInformation.id(): String = id.orEmpty()
internal fun VodDetailsContentInformation.description(): String? = displayDescription
internal fun VodDetailsContentInformation.partnerInfos(): List<PartnerInfos> = partners
internal fun VodDetailsType.trackingName(): String = type
internal fun PartnerInfos.partnerId(): String? = partnerId
internal fun PartnerInfos.partnerName(): String? = partnerName
/** A theme's string, or its image's link where it names an image. */
internal fun ThemeModel.string(key: String): String? = resolve(key) ?: getImageValue(key)

/** The partner the product information focuses. */
internal fun VodProductInformationResponse.selectedPartnerId(): String? = autofocus
internal fun VodProductInformationResponse.partners(): VodButtons = buttons
internal fun VodButtons.buttons(): List<VodPartnerButton> = primary + secondary
internal fun VodPartnerButton.partnerId(): String? = partnerId
internal fun VodPartnerButton.productId(): String? = href
internal fun VodPartnerButton.actionUrl(): String? = href

/** A title is bought when the user's movies hold it bought or rented. */
internal fun VoDInfrastructure.isPurchased(contentId: String?): Boolean =
    myMovies.items.any { it.id == contentId && (it.isPurchased || it.isRented) }

internal fun ExtendedBookmarkIndex.forSeries(seriesId: String?): Bookmark? = getBySeriesId(seriesId)
internal fun ExtendedBookmarkIndex.forSeason(seasonId: String?): Bookmark? = getBySeasonId(seasonId)
internal fun ExtendedBookmarkIndex.forContent(contentId: String?): Bookmark = getOrEmpty(contentId.orEmpty())
/** The bookmark of a series or season is the one of its last watched episode. */
internal fun Bookmark.episode(): Bookmark = this
internal fun Bookmark.id(): String = bookmark.subjectId
internal fun Bookmark.progress(): Float? = fraction

/** A dialog's button result carries the button's id as its message. */
internal fun DialogMessage.id(): String = message

internal fun FlexActionMapper.Companion.execute(actionType: ActionType, handler: ActionHandler): Job =
    executeAction(actionType, handler)

internal fun DeleteUsageRightData.dialogData(): DeleteUsageRightItem = deleteUsageRight
internal fun NotificationWrapper.notification() = notification

internal val DetailPageController.logTag: String get() = DetailPageController.TAG

/** The dialogs the controller opens: the usage right deletion and the purchase wizard. */
internal fun UsageRightComposables.deleteUsageRightDialog() = usageRightPreview
internal fun UsageRightComposables.purchaseWizardDialog() = rightsPreview

/** A lock result unlocks when the parental session is unblocked. */
internal fun ParentalUnblockSessionResponse.isUnlocked(): Boolean = isUnblocked

internal val <T> Tuple1<T>.value: T get() = value1

internal fun AppSchedulers.mainThread(): Scheduler = main()


/** The description's "more" dialog: its label as title, the text as message. */
internal fun DialogServiceApi.showDescription(title: String, text: String): Observable<DialogResult> = showMessage(title, text)

// The page data in the VOD controller's call form: its description is the "more information"
// section, its metadata the details, its badges the critiques, its theme and monitoring the page's
// theme and tagging, its lanes the sub-assets.
internal fun DetailPageData.copy(
    primaryFunctions: List<PrimaryFunction> = this.primaryFunctions,
    secondaryFunctions: List<SecondaryFunction> = this.secondaryFunctions,
    description: DetailPage.DetailPageMoreInformationItem? = moreInformation,
    metadata: DetailPage.DetailPageDetailInformationItem? = detailInformation,
    badges: DetailPage.DetailPageCritiquesItem? = critiquesInformation,
    autoPlay: Boolean = this.autoPlay,
    theme: ThemeData = themeData,
    monitoring: DetailPage.UITaggingData = uiTaggingData,
    lanes: DetailPage.SubAssetData? = subAssets,
    recommendations: List<Tiles.ContentTile<*>> = this.recommendations,
): DetailPageData = copy(
    primaryFunctions = primaryFunctions,
    secondaryFunctions = secondaryFunctions,
    moreInformation = description,
    detailInformation = metadata,
    critiquesInformation = badges,
    autoPlay = autoPlay,
    themeData = theme,
    uiTaggingData = monitoring,
    subAssets = lanes,
    recommendations = recommendations,
)

internal val DetailPageData.theme: ThemeData get() = themeData
internal val DetailPageData.subAssetLane: DetailPage.SubAssetData? get() = subAssets
/** The lanes are loading until the sub-asset step has set them. */
internal val DetailPageData.isLoadingLanes: Boolean get() = subAssets == null
internal val DetailPage.SubAssetData.tiles get() = assets
internal val ThemeData.backgroundImage: String? get() = customBackgroundImageUrl

// The page's images: the background and, beneath it, the fallback image.
internal val DetailPage.ImageData.backgroundImage: String? get() = backgroundImageUrl
internal val DetailPage.ImageData.fallbackImage: String? get() = pageBackgroundImageUrl
internal fun DetailPage.ImageData.copy(backgroundImage: String?): DetailPage.ImageData = copy(backgroundImageUrl = backgroundImage)

/** Moves the lane's selection to [index], as a key would (the lane scrolls to its selection). */
internal fun ListSelectionState.scrollToItem(index: Int) {
    selection = ListSelection(index)
    onSelectionChanged(index)
}

/** Shows a notification: the service's events for it. */
internal fun app.notification.NotificationService.show(model: app.notification.NotificationRequest) = observe(model)
