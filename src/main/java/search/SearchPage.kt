/*
 * Renders the search results page for a routed search intent inside a page lifecycle wrapper. It
 * hands the intent's search context to an intent handler and keeps the current item, query and
 * lane configuration in saveable state. These go, with the action signal flow and Android context,
 * into a remembered SearchPageModel. The model is initialized once on entering composition, and
 * its background, preview, header, results and query states feed the result page template.
 */
package search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import app.compose.runtime.ActionSignals
import app.keyboard.rememberIntentHandler
import app.lane.ScrollableLayouts
import app.main.content.FeatureFlags
import app.navigation.layer.LocalRootComponent
import cache.JsonConfig
import compose.router.LocationValue
import compose.router.RouteScope
import compose.router.ValueHolder
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SearchIntent
import de.meldalio.android.compose.ui.templates.searchResultPage.SearchResultPage
import de.meldalio.android.compose.ui.templates.searchResultPage.render
import de.meldalio.net.messaging.messages.IntentPayloadType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import valraren.ValraRenScreen

interface SearchPage {
    companion object SearchPageContent {
        @Composable
        fun show(ctx: RouteScope<MainRouterIntent, SearchIntent>) {
            ValraRenScreen.DEFAULT.PageLifecycle( classID(), payloadType = IntentPayloadType.appcore_search) {
                val intentHandler = rememberIntentHandler()
                intentHandler.handle(ctx.location.value.searchContextData)
                val signal = ActionSignals.signalFlow()
                // Starts with no current item, and saved state brings back the last value after
                // recreation.
                val currentItem = rememberSaveable {   mutableStateOf<String?>(null)  }
                // The first query comes from the route location; after recreation the saved value
                // is used instead of the location's query.
                val queryHolder = rememberSaveable() {  mutableStateOf(ctx.location.value.query)  }
                // Lane configuration survives recreation as a JSON string
                val searchLanes = rememberSaveable(
                    saver = Saver<LocationValue<LaneConfigurations>, String>(
                        save = { holder ->
                            val value = holder.value
                            if (value != null) JsonConfig.json.encodeToString(value) else null
                        },
                        restore = { saveable ->
                            ValueHolder(JsonConfig.json.decodeFromString<LaneConfigurations>(saveable))
                        }
                    )) {
                     // A fresh state selects lane 0; on restore the saver decodes the saved JSON
                     // instead, and a null holder value is not saved at all.
                     ValueHolder(LaneConfigurations(0) )
                }
                val state = ScrollableLayouts.rememberScrollState()
                val context = LocalContext.current
                val root = LocalRootComponent.current
                // With no keys, the model is built once and kept for as long as this composable
                // stays in composition, so later ctx or context values are not passed to it.
                val scope = remember{
                    SearchPageModel(ctx,signal,currentItem,queryHolder,searchLanes = searchLanes,context = context,root = root,monitoringParams = monitoringParams)
                }


                // Keyed on Unit, so initialize runs only once on entering composition; the dispose
                // block is empty.
                DisposableEffect(Unit) {
                    scope.initialize()
                    onDispose {
                    }
                }


                // The route tag joins the page tag name and the location id with a double
                // underscore, so tag T and id 7 give T__7; the music icon shows only for voice
                // searches.
                SearchResultPage.render(route = this@SearchPageContent.getTagName()+"__"+ctx.location.id,
                    backgroundUrl = scope.backgroundState,
                    previewItemUrl = scope.previewState,
                    resultsList = scope.searchResults,
                    headerImageUrl = scope.headerState,
                    queryText = scope.queryTextState,
                    queryEmpty = scope.queryEmptyState.value,
                    state = state,
                    showMusicIcon = ctx.location.isVoiceSearch,
                    isMagentaExpressMusic = FeatureFlags.enableMagentaVoice
                )

            }
        }
    }




}
