/*
 * Renders the voice search page for a route. The query, placeholder text, preview error and
 * preview lane data are kept in saveable state, seeded from the route location. These states are
 * handed to a SearchPageModel built once per composition, which is initialized once, and the
 * result page is drawn from the model's data. Saveable values outlive activity recreation, while
 * the model is rebuilt around the restored values.
 */
package search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import app.compose.runtime.signalFlow
import app.keyboard.rememberIntentHandler
import app.lane.rememberScrollState
import app.navigation.layer.LocalRootComponent
import compose.router.LocationValue
import compose.router.RouteScope
import compose.router.routerJson
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.VoiceSearchIntent
import de.meldalio.android.compose.ui.templates.searchResultPage.SearchResultPage
import de.meldalio.android.compose.ui.templates.searchResultPage.renderVoice
import de.meldalio.net.messaging.messages.IntentPayloadType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import valraren.ValraRenScreen

interface VoiceSearchScreen {

    companion object Content {
        @Composable
        fun Show(ctx: RouteScope<MainRouterIntent, VoiceSearchIntent>) {
            ValraRenScreen.PageLifecycle(
                classID = classID(),
                identifierPath = IntentPayloadType.appcore_search,
            ) {
                // This runs on every recomposition of this body, not only once.
                rememberIntentHandler().handle(ctx.location.value.searchContextData)

                val signals = signalFlow()

                val previewLoadingError = rememberSaveable {
                    mutableStateOf<String?>(null)
                }

                // The value is seeded from the route only on first composition; after restoration,
                // the saved value takes precedence over the location.
                val queryState = rememberSaveable {
                    mutableStateOf(ctx.location.value.query)
                }
                val placeholderText = rememberSaveable {
                    mutableStateOf(ctx.location.value.extras)
                }

                // Preview data is stored as JSON across state restoration
                val previewDataState = rememberSaveable(
                    saver = Saver<LocationValue<LaneConfigurations>, String>(
                        save = {
                            val value = it.value
                            if (value != null) routerJson.encodeToString(value) else null
                        },
                        restore = { saveable ->
                            LocationValue(routerJson.decodeFromString<LaneConfigurations>(saveable))
                        }
                    )
                ) {
                    // If save returns null because no preview is set, nothing is saved, and this
                    // initial LaneConfigurations(0) is used again on restore.
                    LocationValue(LaneConfigurations(0))
                }
                val scrollState = rememberScrollState()

                val context = LocalContext.current
                val focusRegistry = LocalRootComponent.current

                // Unlike the saveable states, remember does not survive recreation, so a new model
                // is built around the restored states.
                val model = remember {
                    SearchPageModel(
                        routerScope = ctx,
                        actionSignals = signals,
                        previewLoadingError = previewLoadingError,
                        queryState = queryState,
                        placeholderText = placeholderText,
                        previewDataState = previewDataState,
                        context = context,
                        focusRegistry = focusRegistry,
                        monitoringParams = monitoringParams,
                    )
                }
                // Keyed on Unit, so initialize runs once when the page enters composition, and
                // nothing is undone on disposal.
                DisposableEffect(Unit) {
                    model.initialize()
                    onDispose { }
                }

                // The identifier joins the page TAG with the route key, giving each route entry
                // its own identifier.
                SearchResultPage.Companion.renderVoice(
                    identifier = VoiceSearchScreen.TAG + "__" + ctx.location.key,
                    data = model.backgroundData,
                    background = model.previewBackground,
                    headerModel = model.headerData,
                    placeholder = model.queryEmptyState.value,
                    scrollState = scrollState,
                )
            }
        }
    }
}
