/*
 * Builds the unstructured grid page inside a PageLifecycle block keyed by its classID. It turns
 * the channel, bookmark, VoD infrastructure and recording observables into Compose state, each
 * starting from its initial value. It also creates saveable header, page-number and error holders.
 * All of these go once into an UnstructuredGridPageModel together with a coroutine scope. After
 * initialize runs, a grid catalog is rendered from the model's states and pagination function.
 */
package app.gridpage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import app.catalog.grid.CatalogWithGrid
import app.catalog.grid.Render
import app.compose.runtime.signalFlow as rememberActionSignals
import app.keyboard.rememberIntentHandler
import app.navigation.layer.LocalRootComponent
import app.page.PageScaffold
import cts.model.ExtendedBookmarkIndex
import feeds.LogicalChannelData as ChannelIndex
import compose.router.LocationValue as MutableValueHolder
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.UnstructuredGridIntent
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import recording.ExtendedRecordingsList as RecordingIndex
import tvclient.TvClient
import tvclient.monitored
import app.lanes.VoDInfrastructure

interface UnstructuredGridPageHost {

    companion object UnstructuredGridPageContent {

        /** [Content] in the grid routes' call form. */
        @Composable
        fun content(ctx: RouteScope<MainRouterIntent, UnstructuredGridIntent>) = Content(ctx)

        /**
         * The expression body returns the result of the PageLifecycle block for this classID.
         */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, UnstructuredGridIntent>) = PageScaffold.PageLifecycle(classID) {
            val itemFocusHandler = rememberActionSignals()
            val context = LocalContext.current
            val rootComponent = LocalRootComponent.current
            val gridErrorState = rememberSaveable { mutableStateOf<String?>(null) }
            // The header starts from the intent's url and the page number starts from 0, and both
            // are kept across recreation.
            val gridHeaderState = rememberSaveable { MutableValueHolder(ctx.location.intent.url) }
            val gridPageNrState = rememberSaveable { MutableValueHolder(0) }
            // Each source is remembered, so subscribeAsState gets the same observable on every
            // recomposition and keeps a single subscription. The initial() value fills the state
            // until the first emission.
            val channelsState = remember { monitored(TvClient.channels(), monitoringParams) }
                .subscribeAsState(ChannelIndex.initial())
            val bookmarksState = remember { TvClient.bookmarks(monitoringParameter = monitoringParams) }
                .subscribeAsState(ExtendedBookmarkIndex.initial())
            val vodInfrastructureState = remember { ApplicationClientVod.infrastructure(monitoringParams) }
                .subscribeAsState(VoDInfrastructure.initial())
            val recordingsState = remember { TvClient.recordings(monitoringParameter = monitoringParams) }
                .subscribeAsState(RecordingIndex.initial())
            val searchActionFlow = rememberIntentHandler()
            // This scope follows the composition and is cancelled when the composition leaves, so
            // work the model launches on it stops with the page.
            val coroutineScope = rememberCoroutineScope()
            // Built once from the first composition's ctx and states. Because the state objects
            // update in place, the model sees new data without being rebuilt.
            val model = remember {
                UnstructuredGridPageModel(
                    ctx,
                    context,
                    recordingsState,
                    bookmarksState,
                    vodInfrastructureState,
                    channelsState,
                    gridErrorState,
                    itemFocusHandler,
                    gridHeaderState,
                    gridPageNrState,
                    rootComponent,
                    searchActionFlow,
                    monitoringParams,
                    coroutineScope
                )
            }
            // Calls initialize once on entering composition, never on recomposition.
            DisposableEffect(Unit) {
                model.initialize()
                onDispose {
                }
            }
            // The tag is UnstructuredGridPage__ followed by the location id, which keeps route
            // instances apart.
            CatalogWithGrid.Render(
                tag = "${TAG}__${ctx.location.id}",
                pagination = model.paginationFn,
                grid = model.tilesState,
                bottomNavigationTile = model.loadingState,
                topNavigationTile = model.headerState,
                backgroundImageUrl = model.previewState,
                itemPrimaryText = model.gridState,
            )
        }
    }
}
