package app.home

import io.reactivex.rxjava3.functions.Consumer as e_2
import io.reactivex.rxjava3.functions.Function as k_2
import app.channel2.ActionContext
import app.channel2.TextProvider
import app.clientconfig.DcmRepositories
import app.clientconfig.getInteractionIDsByID as getInteractionByID
import app.lanes.SubPageStage
import app.stage.preview.StageState
import app.tv.lanes.getSearchIntent
import app.tv.lanes.toPreviewState
import app.tv.teaser.mapLaneAction
import app.tv.teaser.toStagePreviewData
import cts.model.NowOnTVItem
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.templates.catalogWithLanes.CatalogWithLanes
import de.meldalio.android.context.AppPackages
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.app.tv.extensions.actionMapper.RecordingHandler
import app.compose.executeAction
import app.tv.teaser.baseExecuteAction as executeAction
import de.meldalio.tv.vod.model.LaneType
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import deeplink.isPackageAtLeastVersion as isPackageInstalled
import deeplink.launchDeeplink as open
import det.model.Tile
import kotlinx.coroutines.CoroutineScope
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusElementRegistry
import app.navigation.layer.FocusRegistry
import compose.router.RouteScope
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SearchContext
import io.reactivex.rxjava3.core.Observable
import recording.RecordingItem
import tvhs.model.GridItem
import tvhs.model.TileModel

/**
 * The home page's handlers, over what they read of the page (HomePageModel.2.kt, the page model's
 * state pipelines, is not in the build: README "Parts", 09/10 the start chain).
 */
internal class HomePageModel(
    private val appContext: Context,
    private val routeContext: RouteScope<MainRouterIntent, HomePageIntent>,
    private val rootComponent: FocusRegistry,
    private val navigationService: FocusElementRegistry,
    private val searchContext: SearchContext,
    private val stageState: MutableState<StageState.StageData>,
    private val stageBackgroundUrl: MutableState<String?>,
    private val stageBackgroundHandler: (String?, Behavior, Color?) -> Unit,
    private val stageItemClickHandler: (GridItem) -> Unit,
    private val disposeTrigger: Observable<Unit>,
    private val monitoringParams: SystemMonitoringParameter,
) {
    private class ItemConsumer(
        private val homePageModel: HomePageModel,
    ) : e_2<Any> {
        override fun accept(t: Any) {
            // Every item delivered here must be a SubPageStage; any other type fails the cast
            // before a search intent is published.
            handleItem(t as SubPageStage)
        }

        private fun handleItem(subPageStage: SubPageStage) {
            homePageModel.searchContext.context = subPageStage.subPageResponse.getSearchIntent()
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
                                onSelection = homePageModel.stageBackgroundHandler,
                                onItemSelected = homePageModel.stageItemClickHandler,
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
                    stageBehaviour = Behavior.PromoLane,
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
            DcmRepositories.interactionRepository.getInteractionByID(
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
                history = homePageModel.routeContext.history,
                backgroundImageUrl = homePageModel.stageBackgroundUrl.value,
                rootComponent = homePageModel.rootComponent,
                actionContext = FenveLorTileInteractionId(homePageModel),
                monitoringParams = homePageModel.monitoringParams,
            ).takeIf { it is ActionResult.Action && it.action == ActionKeywords.SETCONTROL_FOCUS_FIRST_ELEMENT.id }
                ?.let { homePageModel.navigationService.focusElement(getFirstElement()) }
        }

        // Navigation id of the first element in the first lane of the catalog ("lane" is
        // CatalogWithLanes.Constants.LANE_NAVIGATION_ID_PREFIX, whose file is not in the build).
        private fun getFirstElement() =
            "root::${navigationTag(HomePageArea.Catalog)}::" +
                "lane0::1"
    }

    private class StageClickInteractionId(
        private val homePageModel: HomePageModel,
    ) : TextProvider {
        /**
         * Same lookup as FenveLorTileInteractionId, returning the stage text instead.
         */
        override suspend fun loadText(): String? =
            DcmRepositories.interactionRepository.getInteractionByID(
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
            return (item as NowOnTVItem).executeAction(
                history = homePageModel.routeContext.history,
                actionKey = keyCodeConfig,
                intentType = BaseIntentType.Forward,
                rootComponent = homePageModel.rootComponent,
                context = homePageModel.appContext,
                disposeComposable = homePageModel.disposeTrigger,
                backgroundImage = homePageModel.stageBackgroundUrl.value,
                monitoringParams = homePageModel.monitoringParams,
            ) ?: ActionResult.Intent(false)
        }
    }

    private class NetflixLaunchCoroutine(
        private val homePageModel: HomePageModel,
        private val item: Any,
    ) : suspend () -> ActionResult.Intent {
        override suspend fun invoke(): ActionResult.Intent {
            with(homePageModel.appContext) {
                // The deep link opens only when the target package is installed; otherwise nothing
                // happens.
                if (isPackageInstalled(AppPackages.Netflix)) {
                    // The Tile cast runs only inside this branch, so a non-Tile item fails only
                    // when the package is installed.
                    open((item as Tile).deepLink)
                }
            }
            // Returned whether or not the link was opened.
            return ActionResult.Intent(false)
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
            val actionType = lane?.actionKeyword
            // A null lane gives a null action item and counts as not continue watching.
            val isContinueWatching = lane?.type == LaneType.TypeContinueWatching
            return ActionType
                .resolveType(
                    actionKey = keyCodeConfig,
                    laneAction = actionType,
                    preferPlay = isContinueWatching,
                )
                .let { resolveActionType ->
                    RecordingHandler(
                        rootComponent = homePageModel.rootComponent,
                        backgroundImageUrl = null,
                        recording = item as RecordingItem,
                        history = homePageModel.routeContext.history,
                        intentType = BaseIntentType.Forward,
                        disposeComposable = homePageModel.disposeTrigger,
                        context = homePageModel.appContext,
                        monitoringParams = homePageModel.monitoringParams,
                    ).let { recordingHandler ->
                        FlexActionMapper.runHandler(
                            actionType = resolveActionType,
                            handler = recordingHandler,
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
                history = homePageModel.routeContext.history,
                lane = lane,
                rootComponent = homePageModel.rootComponent,
                actionKey = keyCodeConfig,
                actionContext = actionContext,
                monitoringParams = homePageModel.monitoringParams,
            )
        }
    }

    companion object COMPANION {
        /**
         * The key of the DCM configuration's interaction ids that the home page's tiles, the
         * installed apps and the star key read: the one entry "*", as the star key asks for it.
         */
        const val interactionId = "*"

        /** [interactionId] in the lane mappers' call form (BackendLane's recommended app). */
        fun interactionId(): String = interactionId
    }

    /** The technical tiles' interaction (InteractionIdFetcher): the same key as [interactionId]. */
    object TECH_TILES { const val interactionKey = interactionId }

    private object SelectionValueMapper : k_2<FenveLorSelection<*>, Any> {
        /**
         * Passes the selected data through unchanged; null when the selection has none.
         */
        override fun apply(selection: FenveLorSelection<*>): Any {
            return selection.selectedData
        }
    }
}
