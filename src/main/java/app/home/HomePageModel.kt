package app.home

import Jc.e_2
import Jc.k_2
import app.channel2.ActionContext
import app.channel2.TextProvider
import app.clientconfig.DcmRepositories
import app.clientconfig.getInteractionByID
import app.lanes.SubPageStage
import app.stage.preview.StageState
import app.tv.lanes.getSearchIntent
import app.tv.lanes.toPreviewState
import app.tv.teaser.mapLaneAction
import app.tv.teaser.toStagePreviewData
import cts.model.NowOnTVItem
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.ui.background.Backgrounds
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.templates.catalogWithLanes.CatalogWithLanes
import de.meldalio.android.compose.ui.templates.catalogWithLanes.getLaneNavigationIdPrefix
import de.meldalio.android.context.AppPackages
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.app.tv.extensions.actionMapper.RecordingHandler
import de.meldalio.app.tv.extensions.actionMapper.executeAction
import de.meldalio.tv.vod.model.LaneType
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import deeplink.isPackageInstalled
import deeplink.open
import det.model.Tile
import kotlinx.coroutines.CoroutineScope
import recording.RecordingItem
import tvhs.model.GridItem
import tvhs.model.TileModel

internal class HomePageModel {
    private class ItemConsumer(
        private val homePageModel: HomePageModel,
    ) : e_2<Any?> {
        override fun a(t: Any?) {
            // Every item delivered here must be a SubPageStage; any other type fails the cast
            // before a search intent is published.
            handleItem(t as SubPageStage)
        }

        private fun handleItem(subPageStage: SubPageStage) {
            homePageModel.searchContext.onNext(getSearchIntent(subPageStage.subPageResponse))
        }
    }

    private class LaneStateLoader(
        private val homePageModel: HomePageModel,
        private val gridItem: GridItem?,
        private val tile: TileModel,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend operator fun invoke(scope: CoroutineScope) {
            val stageState =
                when (gridItem) {
                    is TeaserGridItem -> {
                        gridItem
                            .toStagePreviewData(
                                context = homePageModel.appContext,
                                backgroundHandler = homePageModel.stageBackgroundHandler,
                                itemClickHandler = homePageModel.stageItemClickHandler,
                                monitoringParams = homePageModel.monitoringParams,
                            )
                            .let { stagePreviewDataState -> listOf(stagePreviewDataState) }
                            .toPreviewState()
                    }
                    else -> StageState.StageData.EmptyStageData
                }.apply { text = tile.title ?: "${tile.id}" }

            // Published only after the text is set, so observers never receive a stage without its
            // label.
            homePageModel.stageState.value = stageState
        }
    }

    private class PromoTitleMapper(
        private val contentSelection: ContentLaneSelection<*>,
    ) : k_2<Previews.PreviewState, Previews.PreviewState> {
        /**
         * Only Mini previews change, and only when an overwrite image URL is present and
         * non-empty; every other preview comes back unchanged.
         */
        private fun applyPromoLaneTitle(previewState: Previews.PreviewState): Previews.PreviewState =
            (previewState as? Previews.PreviewState.Mini)
                ?.takeIf { !contentSelection.overwritePreviewImageUrl.isNullOrEmpty() }
                ?.copy(
                    backgroundImage = contentSelection.overwritePreviewImageUrl,
                    stageBehaviour = Backgrounds.Constants.Behavior.PromoLane,
                ) ?: previewState

        override fun apply(previewState: Previews.PreviewState): Previews.PreviewState {
            return applyPromoLaneTitle(previewState)
        }
    }

    private class FenveLorTileInteractionId(
        private val homePageModel: HomePageModel,
    ) : TextProvider {
        /**
         * Shares the interaction id with StageClickInteractionId but returns the personal bar
         * text; null when no interaction is found.
         */
        override suspend fun loadText(): String? =
            getInteractionByID(
                provider = DcmRepositories.factory.providerSource,
                id = COMPANION.interactionId,
                monitoringParams = homePageModel.monitoringParams,
            )?.fenveLor
    }

    private class FenveLorTileClickHandler(
        private val tile: TileModel,
        private val homePageModel: HomePageModel,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The background URL is read when the click runs, not when this handler is built, so
            // it reflects the stage currently shown.
            tile.mapLaneAction(
                context = homePageModel.appContext,
                router = homePageModel.routeContext.router,
                bgUrl = homePageModel.stageBackgroundUrl.value,
                rootComponent = homePageModel.rootComponent,
                interactionId = FenveLorTileInteractionId(homePageModel),
                monitoringParams = homePageModel.monitoringParams,
            ).takeIf { it is ActionResult.Action && it.action == ActionKeywords.SETCONTROL_FOCUS_FIRST_ELEMENT.value }
                ?.let { homePageModel.navigationService.requestFocus(getFirstElement()) }
        }

        // Navigation id of the first element in the first lane of the catalog.
        private fun getFirstElement() =
            "root::${navigationTag(HomePageArea.Catalog)}::" +
                "${getLaneNavigationIdPrefix(CatalogWithLanes.Constants)}0::1"
    }

    private class StageClickInteractionId(
        private val homePageModel: HomePageModel,
    ) : TextProvider {
        /**
         * Same lookup as FenveLorTileInteractionId, returning the stage text instead.
         */
        override suspend fun loadText(): String? =
            getInteractionByID(
                provider = DcmRepositories.factory.providerSource,
                id = COMPANION.interactionId,
                monitoringParams = homePageModel.monitoringParams,
            )?.stage
    }

    private class FallbackActionCoroutine(
        private val homePageModel: HomePageModel,
        private val item: Any?,
        private val keyCodeConfig: KeyCodeConfig,
        private val labelText: String,
    ) : suspend () -> ActionResult {
        override suspend fun invoke(): ActionResult {
            // The item must be a NowOnTVItem. A null result from executeAction becomes
            // Intent2(false), so callers always get a result.
            return executeAction(
                item = item as NowOnTVItem,
                router = homePageModel.routeContext.router,
                keyCodeConfig = keyCodeConfig,
                baseIntentType = BaseIntentType.Forward,
                rootComponent = homePageModel.rootComponent,
                appContext = homePageModel.appContext,
                disposeTrigger = homePageModel.disposeTrigger,
                label = labelText,
                monitoringParams = homePageModel.monitoringParams,
            ) ?: ActionResult.Intent2(false)
        }
    }

    private class NetflixLaunchCoroutine(
        private val homePageModel: HomePageModel,
        private val item: Any,
    ) : suspend () -> ActionResult.Intent2 {
        override suspend fun invoke(): ActionResult.Intent2 {
            with(homePageModel.appContext) {
                // The deep link opens only when the target package is installed; otherwise nothing
                // happens.
                if (isPackageInstalled(AppPackages.Netflix)) {
                    // The Tile cast runs only inside this branch, so a non-Tile item fails only
                    // when the package is installed.
                    open((item as Tile).getDeepLink())
                }
            }
            // Returned whether or not the link was opened.
            return ActionResult.Intent2(false)
        }
    }

    private class FlexActionCoroutine(
        private val homePageModel: HomePageModel,
        private val keyCodeConfig: KeyCodeConfig,
        private val lane: StructuredGridMetaLane?,
        private val label: String,
        private val item: Any?,
    ) : suspend () -> ActionResult {
        override suspend fun invoke(): ActionResult {
            val actionType = lane?.actionItem
            // A null lane gives a null action item and counts as not continue watching.
            val isContinueWatching = lane?.type == LaneType.TypeContinueWatching
            return ActionType
                .resolveType(
                    keyCodeConfig = keyCodeConfig,
                    actionItem = actionType,
                    isContinueWatching = isContinueWatching,
                )
                .let { resolveActionType ->
                    RecordingHandler(
                        rootComponent = homePageModel.rootComponent,
                        label = label,
                        item = item as RecordingItem,
                        router = homePageModel.routeContext.router,
                        baseIntentType = BaseIntentType.Forward,
                        disposeTrigger = homePageModel.disposeTrigger,
                        appContext = homePageModel.appContext,
                        monitoringParams = homePageModel.monitoringParams,
                    ).let { recordingHandler ->
                        FlexActionMapper.executeActionAsync(
                            actionType = resolveActionType,
                            recordingHandler = recordingHandler,
                        )
                    }
                }
        }
    }

    private class ContinueWatchingActionCoroutine(
        private val homePageModel: HomePageModel,
        private val item: Any?,
        private val label: String,
        private val lane: StructuredGridMetaLane?,
        private val keyCodeConfig: KeyCodeConfig,
        private val actionContext: ActionContext?,
    ) : suspend () -> ActionResult {
        override suspend fun invoke(): ActionResult {
            // The item must be a GridItem; other types fail the cast.
            return (item as GridItem).executeAction(
                context = homePageModel.appContext,
                router = homePageModel.routeContext.router,
                labelText = label,
                lane = lane,
                rootComponent = homePageModel.rootComponent,
                keyCodeConfig = keyCodeConfig,
                disableLiveIconOnLaneOrAsset = lane?.type == LaneType.TypeContinueWatching,
                actionContext = actionContext,
                monitoringParams = homePageModel.monitoringParams,
            )
        }
    }

    private object SelectionValueMapper : k_2<FenveLorSelection<*>, Any?> {
        /**
         * Passes the selected data through unchanged; null when the selection has none.
         */
        override fun apply(selection: FenveLorSelection<*>): Any? {
            return selection.getSelectedData()
        }
    }
}
