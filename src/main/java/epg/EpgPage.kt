/*
 * Renders the EPG page and turns key presses on its listings into playback or navigation. The page
 * runs inside a monitored page and screen whose monitoring object supplies the focus root,
 * correlation events and parameters used further down. A grid controller sends each key on a grid
 * item to handleItemKey. Four grids, a corner and a current-time line are drawn from a single
 * scroller state so they stay aligned. Focus changes on listings emit page-lifecycle monitoring
 * events, and every focus after the first gets its own correlation id.
 */
package epg

import android.content.Context
import androidx.compose.foundation.layout.l
import androidx.compose.foundation.layout.q
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import config.AppConfig
import de.meldalio.android.compose.grid.EpgGridScrollAxis
import de.meldalio.android.compose.grid.rememberGridController
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.testing.TestTags
import de.meldalio.app.tv.extensions.actionMapper.ActionParameters
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.net.messaging.messages.IntentPayloadType
import de.meldalio.systemmonitoring.SystemMonitor
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.trackPageLifecycle
import de.meldalio.systemmonitoring.trackStartStreamPlayback
import de.meldalio.util.log.Logger
import epg.grid.EpgGrid
import epggrid.GridItem
import epggrid.GridScroller
import focus.FocusContainer
import focus.FocusRoot
import focus.RootComponent
import keys.KeyEventHandler
import kotlinx.coroutines.runBlocking
import logging.debugLogging
import logging.loggingSettings
import monitoring.CorrelationId
import app.monitoring.context.SystemMonitoringParameter
import tvhs.model.NavigateTVDetailsParameters
import page.MonitoredPage
import page.MonitoredScreen
import reactive.Observable
import compose.router.RouteScope
import testtags.testIdentifier

public interface EpgPage {
    /**
     * The companion Renderer holds the page's composable entry point and its private key handler,
     * so callers use EpgPage.render without an instance.
     */
    public companion object Renderer {
        @Composable
        public fun render(ctx: RouteScope<MainRouterIntent, EpgPageIntent>) {
            // The block runs with the page's monitoring object. The rest of the page reads
            // rootComponent, monitoringContext, correlationEvents, disposeEvent and parameters
            // from it, so all of it must stay inside this lambda.
            MonitoredPage(
                pageKey(),
                ctx.route.currentIntent.payload,
                IntentPayloadType.appcore_epg
            ) { pageMonitoring ->
                val model = epgViewModel()
                // The Android context is read here, during composition, because handleItemKey runs
                // later from key callbacks where LocalContext cannot be read.
                val context = LocalContext.current
                // Survives recomposition, so only the first focused listing after the page appears
                // reuses the page's monitoring context.
                val isInitialFocus = remember { mutableStateOf(true) }
                // Remembered so the same state object is passed to every ChannelCell across
                // recompositions.
                val selectedChannelId = remember { mutableStateOf("") }
                // Each key pressed on a grid item reaches handleItemKey together with the route
                // scope, model, focus root and monitoring parameters captured here.
                val gridController = rememberGridController<EpgEntry> { item, key ->
                    handleItemKey(
                        ctx,
                        item,
                        model,
                        key,
                        pageMonitoring.rootComponent,
                        context,
                        pageMonitoring.disposeEvent,
                        pageMonitoring.parameters
                    )
                }
                MonitoredScreen(
                    pageMonitoring,
                    onPageStart = {},
                    onPageStop = {},
                    onPageFocus = {}
                ) {
                    // Keyed on the model, so onPageShown runs when the effect enters composition
                    // and again only if a different model instance is supplied. Disposal does
                    // nothing.
                    DisposableEffect(model) {
                        model.onPageShown()
                        onDispose {}
                    }
                    // The focus root asks for focus as soon as it is attached, so the grid can
                    // take key events without user action.
                    FocusRoot(
                        pageMonitoring.rootComponent,
                        modifier = Modifier.semantics { testIdentifier(TestTags.EPG_PAGE_IDENTIFIER) },
                        onAttached = { it.requestFocus() }
                    ) { canGoBack ->
                        KeyEventHandler(
                            onBack = {
                                if (canGoBack.value) {
                                    // Backward navigation happens only when the focus root reports
                                    // that it can go back. The back handler still returns true in
                                    // every case, consuming the key, and the menu handler always
                                    // consumes the menu key too.
                                    ctx.navigator.navigate(intentType = BaseIntentType.Backward)
                                }
                                true
                            },
                            onMenu = { true }
                        )
                        // The first focus reuses the page's monitoring context; later ones start a new correlation
                        val onItemFocused: (GridItem<EpgEntry>) -> Unit = { item ->
                            val monitoringContext = if (isInitialFocus.value) {
                                // The first focus stays under the page's own correlation, so it is
                                // grouped with the page-load events.
                                pageMonitoring.monitoringContext
                            } else {
                                // A fresh id is made for each later focus change.
                                val correlationId = CorrelationId.generate()
                                // The new id is posted to the page's correlation events before any
                                // event is tracked with it.
                                pageMonitoring.correlationEvents.post(CorrelationId(correlationId))
                                // Only the correlation id differs from the page context. Screen
                                // name and the other fields are kept.
                                pageMonitoring.monitoringContext.copy(correlationId = correlationId)
                            }
                            if (isInitialFocus.value) {
                                // The flag flips after the first focus, so LostFocus is never
                                // reported for it. From the second focus on, LostFocus is tracked
                                // under the new correlation id, before the model is told and
                                // before FocusElement.
                                isInitialFocus.value = false
                            } else {
                                SystemMonitor.trackPageLifecycle(
                                    monitoringContext,
                                    SystemMonitoring.PageLifecycleReason.LostFocus,
                                    monitoringContext.screenName
                                )
                            }
                            model.onEntryFocused(item.data)
                            SystemMonitor.trackPageLifecycle(
                                monitoringContext,
                                SystemMonitoring.PageLifecycleReason.FocusElement,
                                monitoringContext.screenName
                            )
                        }
                        // Focus moving backward out of this container first clears the grid
                        // controller's focus, then returns the "nothing" target. Forward focus
                        // goes to "btnNext".
                        EpgLayout {
                            FocusContainer(
                                nextFocus = { "btnNext" },
                                previousFocus = {
                                    gridController.clearFocus()
                                    "nothing"
                                }
                            ) { focusElement ->
                                if (debugLogging(loggingSettings(AppConfig)).enabled) {
                                    // Logging needs both the debug-logging setting and a non-null
                                    // printer at DEBUG level or lower. If either check fails,
                                    // nothing is logged on this recomposition.
                                    val tag = this@Renderer.logTag()
                                    val printer = Logger.printer
                                    if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                                        printer(tag, "render key", null, null, true)
                                    }
                                }
                                // The scroller state built from the controller's scroller config
                                // is shared by all grids below. The channel and header grids copy
                                // it with one axis locked, so they follow the listings grid along
                                // a single direction.
                                GridScroller(gridController.viewState.scrollerConfig.value) { scrollerState ->
                                    if (debugLogging(loggingSettings(AppConfig)).enabled) {
                                        val tag = this@Renderer.logTag()
                                        val printer = Logger.printer
                                        if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                                            printer(tag, "render scroller", null, null, true)
                                        }
                                    }
                                    // Only the listings grid gets the focus modifier, visibility
                                    // callback and onItemFocused, so focus and monitoring come
                                    // from listing cells alone. The channel grid shows the same
                                    // focus position with y replaced by itemY, and the header grid
                                    // gets none.
                                    EpgGrid(
                                        modifier = focusElement.focusModifier(Modifier).e(W.b_2.a.c())
                                            .graphicsLayer(clip = true),
                                        items = model.listings.value,
                                        config = gridConfig,
                                        scrollerState = scrollerState,
                                        focusPosition = gridController.viewState.focusPosition.value,
                                        currentTimeMarker = model.currentTimeMarker.value,
                                        onVisibleItemsChanged = { model.onVisibleItemsChanged(it) },
                                        onItemFocused = onItemFocused,
                                        itemContent = { modifier, gridViewItem -> ListingCell(modifier, gridViewItem) }
                                    )
                                    // Channel column, scrolls vertically only
                                    EpgGrid(
                                        modifier = Modifier.e(W.b_2.a.d()).graphicsLayer(clip = true),
                                        items = model.channels.value,
                                        scrollerState = scrollerState.copy(scrollAxis = EpgGridScrollAxis.AxisY),
                                        config = gridConfig.copy(columnWidth = channelColumnWidth),
                                        focusPosition = gridController.viewState.focusPosition.value
                                            ?.let { it.copy(y = it.itemY) },
                                        itemContent = { modifier, gridViewItem ->
                                            ChannelCell(modifier, gridViewItem, selectedChannelId)
                                        }
                                    )
                                    // Time header row, scrolls horizontally only
                                    EpgGrid(
                                        modifier = Modifier.e(W.b_2.a.n()).graphicsLayer(clip = true),
                                        items = model.timeSlots.value,
                                        scrollerState = scrollerState.copy(scrollAxis = EpgGridScrollAxis.AxisX),
                                        config = gridConfig.copy(rowCount = 1, rowHeight = timelineHeight),
                                        itemContent = { modifier, gridViewItem -> TimeSlotCell(modifier, gridViewItem) }
                                    )
                                    // The corner fills the space where the time header meets the
                                    // channel column, sized by timelineHeight and
                                    // channelColumnWidth, and is given the controller's view state
                                    // and the model.
                                    GridCorner(
                                        Modifier.e(W.b_2.a.o()).l(timelineHeight).q(channelColumnWidth),
                                        gridController.viewState,
                                        model
                                    )
                                    // The time line is pushed down by the header height plus
                                    // headerSpacing, so it starts below the time header, and it is
                                    // placed using the shared scroller state and the current
                                    // marker.
                                    CurrentTimeLine(
                                        Modifier.e(W.b_2.a.c())
                                            .l(timelineHeight + gridConfig.headerSpacing)
                                            .q(gridConfig.timeLineWidth),
                                        scrollerState,
                                        model.currentTimeMarker.value
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * The controller calls this for each key on a grid item. It returns nothing, and all
         * effects happen through playback, monitoring and the action mapper.
         */
        private fun handleItemKey(
            ctx: RouteScope<MainRouterIntent, EpgPageIntent>,
            item: GridItem<EpgEntry>,
            model: EpgViewModel,
            key: KeyCodeConfig,
            rootComponent: RootComponent,
            context: Context,
            disposeComposable: Observable<Unit>,
            monitoringParams: SystemMonitoringParameter
        ) {
            // The marker offset is compared directly with item.x, so it must be on the same axis
            // and in the same units as the grid's x positions.
            val currentTime = model.currentTimeMarker.value?.offset
            // With no current-time marker, every key on every item is ignored.
            if (currentTime != null) {
                // Both bounds are inclusive. For x = 100, width = 60 and marker = 130, 100 <= 130
                // and 160 >= 130 hold, so OK starts this listing. An item ending exactly at 130
                // also counts as running.
                if (key == KeyCodeConfig.OK_KEY && item.x <= currentTime && item.x + item.width >= currentTime) {
                    // OK on the listing that is running right now
                    runBlocking {
                        // runBlocking holds the key callback until playCurrentListing finishes.
                        playCurrentListing(key, item, ctx, rootComponent, context, model, disposeComposable, monitoringParams)
                    }
                } else if (item.data.replay != null && item.data.recording == null && item.x + item.width < currentTime) {
                    // Listing has already ended
                    runBlocking {
                        // Any key reaches this branch, not only OK, when the listing has a replay,
                        // has no recording and ends strictly before the marker. For x = 10, width
                        // = 50 and marker = 130, the end at 60 is before 130.
                        playPastListing(item, monitoringParams, key, model, ctx, rootComponent, context, disposeComposable)
                    }
                } else {
                    // The start-stream event is recorded with the key name and listing id before
                    // the mapped action runs. That covers future listings, non-OK keys on running
                    // listings, and past listings that have a recording or no replay.
                    SystemMonitor.trackStartStreamPlayback(
                        SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                        SystemMonitoring.StartStreamPlaybackEventContext.EPG,
                        details = listOf(key.name, "listing: " + item.data.id)
                    )
                    // The action is chosen from the key alone and navigates forward with the
                    // listing id as details parameters. The page name is read from the model at
                    // press time.
                    FlexActionMapper.execute(
                        ActionType.fromKey(key),
                        ActionParameters(
                            rootComponent = rootComponent,
                            context = context,
                            pageName = model.pageName.value,
                            navigationParameters = NavigateTVDetailsParameters(item.data.id, null),
                            navigator = ctx.navigator,
                            intentType = BaseIntentType.Forward,
                            disposeComposable = disposeComposable,
                            monitoringParams = monitoringParams
                        )
                    )
                }
            }
        }
    }
}
