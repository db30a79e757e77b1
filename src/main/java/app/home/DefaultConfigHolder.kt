package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import app.function.O_HEADER_HEIGHT
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import app.compose.runtime.signalFlow
import app.function.Registry
import app.function.RenderHeader
import app.info.NotificationClient
import app.keyboard.rememberIntentHandler
import app.lane.rememberLaneListState
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.localNavigationService
import app.page.PageScaffold
import compose.router.LocationValue
import compose.router.RouteScope
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.templates.catalogWithLanes.CatalogWithLanes
import de.meldalio.android.compose.ui.templates.catalogWithLanes.T_CatalogWithLanes
import de.meldalio.annotation.identifier.GlobalClassIDs
import settings.SettingsStore
import tv.theme.AppTheme

/**
 * The home page that HomeScreenComposables hands each HomePageIntent route to: the header above the
 * lanes template, which draws the HomePageModel's personal bar, stage, preview, lanes and backgrounds
 * once the model is initialized. The route's menu ids select a personal bar entry.
 */
internal object DefaultConfigHolder {
    const val TAG = "HomePage"

    @Composable
    fun Content(ctx: RouteScope<MainRouterIntent, HomePageIntent>) = PageScaffold.PageLifecycle(GlobalClassIDs.HomePage) {
        val disposeComposable = signalFlow()
        // The backgrounds and the lane position outlive the page's visits (a detail page and back).
        val backgroundImageUrlPreview = rememberSaveable { mutableStateOf<String?>(null) }
        val backgroundImageUrlStage = rememberSaveable { mutableStateOf<String?>(null) }
        val stageBehavior = remember { mutableStateOf(Behavior.StageRegular) }
        val laneConfigurations = remember { LocationValue(LaneConfigurations()) }
        val context = LocalContext.current
        val storage = remember { SettingsStore() }
        val channelList = storage.activeChannelListFlow
        val rootComponent = LocalRootComponent.current
        val navigationService = localNavigationService.current
        val searchContext = rememberIntentHandler()
        val scrollState = rememberLaneListState()
        val model = remember {
            HomePageModel(
                ctx,
                disposeComposable,
                backgroundImageUrlPreview,
                backgroundImageUrlStage,
                stageBehavior,
                laneConfigurations,
                context,
                storage,
                channelList,
                rootComponent,
                navigationService,
                searchContext,
                monitoringParams,
            )
        }
        DisposableEffect(Unit) {
            model.initialize()
            onDispose { }
        }
        val menuIds = ctx.location.intent.menuId
        LaunchedEffect(menuIds) { model.applyMenuFilter(menuIds) }
        val notifications = remember { NotificationClient(context, storage) }
        val headerVisible = remember { mutableStateOf(true) }

        // The lanes template starts below the header (its personal bar then lies below the header's buttons);
        // the header is drawn at the page's top.
        val headerSpace = Registry.O_HEADER_HEIGHT + AppTheme.dimensions.safeAreaTop - 49.dp / 2
        Box(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background).testTag(TAG).padding(top = headerSpace)) {
            CatalogWithLanes.T_CatalogWithLanes(
                id = navigationTag(HomePageArea.Catalog),
                imageDataPreview = model.getStagePreviewState(),
                imageDataStage = model.getStageLaneState(),
                stageData = model.getStageState(),
                previewData = model.getPreviewState(),
                catalogData = model.getFenveLorState(),
                isLoaded = model.getInitialized(),
                position = scrollState,
            ) {
                // The header is drawn in the template's own container, so the focus moves between
                // it and the personal bar.
                Registry.instance.RenderHeader(Modifier.offset(y = -headerSpace), id = "header", isVisible = headerVisible, notifications = notifications)
            }
        }
    }
}
