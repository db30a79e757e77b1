/*
 * Renders the LTV detail page for a route inside a page lifecycle wrapper. Route-scoped state is
 * kept with rememberSaveable, a DetailPageController is built once from that state together with
 * the context, root component and a signal flow, and the INFO key is bound to backward navigation.
 * The previews, loading state, ready flag, selected index and key handler that the controller
 * exposes are then handed to DetailPage for drawing.
 */
package app.detail.ltv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import de.meldalio.android.compose.intents.DetailPageVodIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.net.messaging.messages.IntentPayloadType
import app.keyboard.rememberIntentHandler
import app.list.FocusedIndexState.rememberFocusedIndex
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import compose.router.LocationValue
import compose.router.RouteScope
import detailpage.DetailPage
import detailpage.EMPTY

/**
 * Owner of the LTV detail page content.
 */
interface DetailPageLtvScreenClassOwner {

    companion object {
        /** Renders the detail page for the route's [DetailPageVodIntent]. */
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, DetailPageVodIntent>) {
            // The whole page body runs as the lambda of PageLifecycle, tagged with the class id, a
            // name derived from the current location and the appcore_vod payload type.
            DetailPages.DEFAULT.PageLifecycle(
                classId = getClassId(this),
                pageName = callIdOrNull<Any?, Any?>(ctx.location.value),
                tag = IntentPayloadType.appcore_vod,
                enabled = true,
            ) {
                val appContext = LocalContext.current
                val processor = LocalRootComponent.current
                val viewAction = ActionSignals.signalFlow()
                // rememberSaveable keeps these holders across recreation; previewPath and
                // mediaIdOrNull start empty, the active partner starts from the route location,
                // and cardDetailUrl starts at 1.
                val previewPath = rememberSaveable { LocationValue(null as String?) }
                val activePartnerStateValue =
                    rememberSaveable { LocationValue(ctx.location.value.activePartner) }
                val mediaIdOrNull = rememberSaveable { LocationValue(null as String?) }
                val cardDetailUrl = rememberSaveable { LocationValue(1) }
                val selectedIndex = rememberFocusedIndex(0)
                val detailPageRouter = rememberIntentHandler()
                // remember builds the controller once for this composition, so it captures the
                // holders above at their first values and later recompositions reuse the same
                // instance.
                val detailPageController = remember {
                    DetailPageController(
                        ctx = ctx,
                        appContext = appContext,
                        carouselAction = viewAction,
                        previewPath = previewPath,
                        activePartnerStateValue = activePartnerStateValue,
                        mediaIdOrNull = mediaIdOrNull,
                        cardDetailUrl = cardDetailUrl,
                        selectedIndex = selectedIndex,
                        processor = processor,
                        detailPageRouter = detailPageRouter,
                        monitoringParams = monitoringParams,
                    )
                }
                DisposableEffect(Unit) {
                    // Runs once when the effect enters; nothing is done on dispose.
                    detailPageController.dispose()
                    onDispose { }
                }
                // Pressing the INFO key on the default layer starts an asynchronous backward
                // intent on the route history.
                KeyboardFilters.Key(
                    layerScope = LayerScope.DEFAULT,
                    keyFilter = KeyFilter(KeyCodeConfig.INFO_KEY),
                ) {
                    ctx.history.startIntentAsync(type = BaseIntentType.Backward)
                    true
                }
                // The retain key joins the owner's tag with the location id, so each route
                // location gets its own key; every other argument comes from the controller.
                DetailPage(
                    page = DetailPage.EMPTY,
                    retain = "${getTag(DetailPageLtvScreenClassOwner)}__${ctx.location.id}",
                    primaryPreview = detailPageController.primaryPreview,
                    secondaryPreviews = detailPageController.contentState,
                    previewLarge = detailPageController.previewLarge,
                    previewSmall = detailPageController.previewSmall,
                    previewOverlay = detailPageController.previewOverlay,
                    loadingForm = detailPageController.detailState,
                    readyFlag = detailPageController.readyFlag,
                    selectedIndex = detailPageController.selectedIndex,
                    keyHandler = detailPageController.keyHandler,
                )
            }
        }
    }
}
