/*
 * Renders the cast detail page for a DetailPageCastIntent route inside a page lifecycle wrapper.
 * It keeps the background image and lane configuration across recreation. It builds one
 * CastDetailPageModel from them and the ambient context, signal flow and root component. It then
 * starts the load and draws DetailPageCast from the model's state.
 */
package app.detail.ltv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import app.compose.runtime.signalFlow as actionSignalFlow
import app.navigation.layer.LocalRootComponent
import compose.router.LocationValue
import compose.router.RouteScope
import compose.router.ValueHolder
import compose.router.json
import de.meldalio.android.compose.intents.DetailPageCastIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import detailpage.DetailPage
import detailpage.DetailPageCast
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import search.LaneConfigurations
import valraren.ValraRenScreen

interface CastDetailRoutes {

    /**
     * The companion object is named, so the classId() and tag() extensions on
     * CastDetailRoutes.CastDetailScreen resolve to it.
     */
    companion object CastDetailScreen {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, DetailPageCastIntent>) {
            ValraRenScreen.DEFAULT.PageLifecycle(classId = classId()) {
                val context = LocalContext.current
                val signalFlow = actionSignalFlow()
                val rootComponent = LocalRootComponent.current
                // The image is seeded once from the route intent. Changes made through this state
                // survive recreation and reach the model as backgroundImageUrl.
                val backgroundImage = rememberSaveable { mutableStateOf(ctx.location.intent.backgroundImage) }
                // The lane configuration survives recreation as JSON
                val contentLaneHolder: ValueHolder<LaneConfigurations> =
                    rememberSaveable(saver = Saver<ValueHolder<LaneConfigurations>, String>(save = { holder ->
                        holder.value?.let { json.encodeToString(it) }
                    }, restore = { saveable ->
                        LocationValue(value = json.decodeFromString<LaneConfigurations>(saveable))
                    })) {
                        // If save returned null because the holder was empty, nothing was stored.
                        // In that case this default is created instead of a restored value.
                        LocationValue(LaneConfigurations(0))
                    }
                // There are no keys, so the model is built once per entry into composition and
                // keeps its first ctx and state holders.
                val model = remember {
                    CastDetailPageModel(
                        context = context,
                        routePageContext = ctx,
                        disposeComposable = signalFlow,
                        backgroundImageUrl = backgroundImage,
                        rootComponent = rootComponent,
                        laneConfigurations = contentLaneHolder,
                        monitoringParams = this.monitoringParams
                    )
                }
                // The constant Unit key makes the load run once when the screen enters
                // composition, not on recomposition. Disposal does nothing.
                DisposableEffect(key1 = Unit) {
                    model.loadDetailPage()
                    onDispose {
                    }
                }
                // The id joins the tag and the location id. For example, location id 42 gives
                // CastDetailPage__42.
                DetailPage.DetailPageCast(
                    id = "${tag()}__${ctx.location.id}",
                    personPreviewData = model.headerPreviewData,
                    lanePreviewData = model.detailPreviewData,
                    imageData = model.backgroundState,
                    pageData = model.laneState,
                    showContainer = model.isLoading,
                )
            }
        }
    }
}
