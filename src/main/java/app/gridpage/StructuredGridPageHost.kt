/*
 * Builds the structured grid page, with all work running inside a PageLifecycle block keyed by
 * this page's classID. It gathers saveable UI state, the lane scroll state, the Android context,
 * settings, the root component and the intent handler. It passes all of them once to a
 * StructuredGridPageModel and calls the model's initialize once. It then renders a lanes catalog
 * bound to the model's states. The model has to exist before the DisposableEffect calls
 * initialize, and Render reads only the model's states plus the shared scroll state.
 */
package app.gridpage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import app.compose.runtime.signalFlow as rememberActionSignals
import app.compose.runtime.rememberAsObservable
import app.keyboard.rememberIntentHandler
import app.lane.rememberLaneListState
import app.navigation.layer.LocalRootComponent
import app.page.PageScaffold
import app.gridpage.LaneConfigurations as FocusPosition
import compose.router.LocationValue as MutableValueHolder
import compose.router.RouteScope
import compose.router.ValueHolder
import compose.router.json as routeJson
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.StructuredGridIntent
import de.meldalio.android.compose.ui.templates.catalogWithLanes.CatalogWithLanes
import de.meldalio.android.compose.ui.templates.catalogWithLanes.Render
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.serialization.encodeToString
import settings.storage as LocalStorageHolder
import settings.SettingsStore

/**
 * Exposes its entry points through the named companion, so callers reach them as
 * StructuredGridPageHost.content without needing an instance.
 */
interface StructuredGridPageHost {

    companion object StructuredGridPageContent {

        /** [Content] in the grid routes' call form. */
        @Composable
        fun content(ctx: RouteScope<MainRouterIntent, StructuredGridIntent>) = Content(ctx)

        /**
         * The expression body returns whatever the PageLifecycle block returns for this classID.
         */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, StructuredGridIntent>) = PageScaffold.PageLifecycle(classID) {
            val itemsSignals = rememberActionSignals()
            // Both background URL holders start as null, survive recreation through
            // rememberSaveable and are handed to the model as writable state.
            val backgroundImageUrlPreview = rememberSaveable { mutableStateOf<String?>(null) }
            val backgroundImageUrlStage = rememberSaveable { mutableStateOf<String?>(null) }
            // Only the current index of the subject is saved, the subject itself is recreated on restore
            val itemFocusHandler = rememberSaveable(
                saver = Saver<BehaviorSubject<Int>, Int>(
                    save = { it.value },
                    restore = { BehaviorSubject.createDefault(it) }
                )
            ) { BehaviorSubject.createDefault(7) }
            // The focus position is saved as JSON
            val focusPosition = rememberSaveable(
                saver = Saver<ValueHolder<FocusPosition>, String>(
                    save = { holder -> holder.value?.let { routeJson.encodeToString(it) } },
                    restore = { MutableValueHolder(routeJson.decodeFromString<FocusPosition>(it)) }
                )
            ) { MutableValueHolder(FocusPosition("", 0)) }
            // The same scroll-state object is read by the model through laneCountFlow and is also
            // passed to Render.
            val laneScrollState = rememberLaneListState()
            val context = LocalContext.current
            val storageHolder = remember { SettingsStore() }
            val rootComponent = LocalRootComponent.current
            val channelsFlow = LocalStorageHolder.current.activeChannelListFlow
            val searchActionFlow = rememberIntentHandler()
            // Keyed on laneScrollState, so a new scroll-state object gets a new reader. The lambda
            // reads value each time it is called rather than capturing it once.
            val laneCountProvider = remember(laneScrollState) { { laneScrollState.value } }
            val laneCountFlow = rememberAsObservable(laneCountProvider)
            // Remembered without keys, so recompositions keep the first ctx and state objects, and
            // a changed ctx does not rebuild the model.
            val model = remember {
                StructuredGridPageModel(
                    ctx,
                    itemsSignals,
                    backgroundImageUrlPreview,
                    backgroundImageUrlStage,
                    focusPosition,
                    itemFocusHandler,
                    laneCountFlow,
                    context,
                    storageHolder,
                    channelsFlow,
                    rootComponent,
                    searchActionFlow,
                    monitoringParams
                )
            }
            // Keyed on Unit, so initialize runs once when this content enters composition, after
            // the model exists, and not on any recomposition.
            DisposableEffect(Unit) {
                model.initialize()
                onDispose {
                }
            }
            // The tag joins TAG and the location id; for example, id 42 gives
            // StructuredGridPage__42, so each route instance gets its own tag.
            CatalogWithLanes.Render(
                tag = "${TAG}__${ctx.location.id}",
                backgroundImageUrl = model.previewBackgroundState,
                backgroundImageUrlStage = model.stageBackgroundState,
                itemPrimaryText = model.overlayState,
                itemSecondaryText = model.backgroundImageUrlStage,
                itemFocusHandler = model.itemFocusHandler,
                isBackgroundVisible = true,
                currentCount = model.LANE_PREFETCH_LIMIT,
                laneScrollState = laneScrollState,
                catalogData = model.lanesState,
                previewData = model.previewState,
                isLoaded = model.loadingState,
            )
        }
    }
}
