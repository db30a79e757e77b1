/*
 * Shows a details page for the content ID carried in the current route intent. Content keeps one
 * LoadDetailsState across recompositions and starts a subscription to
 * ApplicationClientVod.loadDetails. Each emission is wrapped in a FrontendResourceResponse and
 * converted to details. Those details are written into the state's three MutableStates.
 * DetailPage.Screen receives those same state objects, so it shows the loaded values once they
 * arrive.
 */
package app.compose.demo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.compose.runtime.subscriptionEffect as SubscriptionEffect
import app.demo4.DemoPageFrame
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.logOnEvents
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.app.dev.backend.LoadDetailsDemoIntent
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import detailpage.DetailPage
import detailpage.DetailPage.DetailPageData
import detailpage.DetailPage.ImageData
import detailpage.Screen

interface LoadDetailsDemo {

    /**
     * Starts from the given page data, a placeholder preview and an empty ImageData, which stay on
     * screen until the first usable response.
     */
    class LoadDetailsState(data: DetailPageData) {
        // mutable states of the page
        val data: MutableState<DetailPageData> = mutableStateOf(data)
        val previews: MutableState<Previews.PreviewState> = mutableStateOf(Previews.PreviewData.PlaceholderPreview)
        val details: MutableState<ImageData> = mutableStateOf(DetailPage.ImageData())
    }

    companion object LoadDetailsScreen {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, LoadDetailsDemoIntent>) {
            // Without remember, each recomposition would build a new state and drop the values
            // written by the subscription.
            val state = remember { LoadDetailsState(DetailPage.DetailPageData()) }

            // The key is the constant Unit, so no changing value is tied to this effect.
            SubscriptionEffect(Unit) {
                val backendRepo = ApplicationClientVod.loadDetails(ctx.location.intent.contentId, monitoringContext = SystemMonitoringParameter())
                    .map { FrontendResourceResponse(it.data) }

                backendRepo
                    .logOnEvents(TAG)
                    .doOnNext { response ->
                        response.toDetails()?.also { details ->
                            state.data.value = details.toPlayState()
                            state.previews.value = details.toPreviewState()
                            state.details.value = details.toHeaderState()
                        }
                    }
            }

            DemoPageFrame(scrollable = false) {
                // The identifier joins TAG and the route id with a double underscore, for example
                // "LoadDetailsDemo__" followed by the id. Only bronzeSilver, releaseNotes and
                // defaultData are fed by the subscription. The other three are remembered
                // placeholders that nothing here updates.
                DetailPage.Screen(
                    componentIdentifier = "${TAG}__${ctx.location.id}",
                    bronzeSilver = state.previews,
                    releaseNotes = state.details,
                    shimmerData = remember { mutableStateOf(Previews.PreviewData.PlaceholderPreview) },
                    topText = remember { mutableStateOf(Previews.PreviewData.PlaceholderPreview) },
                    assetData = remember { mutableStateOf(Previews.PreviewData.PlaceholderPreview) },
                    defaultData = state.data
                )
            }
        }
    }
}
