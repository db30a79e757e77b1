/*
 * Builds the EPG page's screen content for one route scope. It gathers platform services from
 * composition locals and keeps per-page state in remembered holders. It builds one EpgPageModel,
 * starts its grid load once, and lays out the grid content. An extra layered container is added
 * only while the model's loading state reads true. That container receives the model, route scope,
 * shared states and services so that its content can act on them.
 */
package epg

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import playerlocals.LocalPlayerLtvService
import settings.storage as LocalStorageHolder
import valraren.ValraRenScreen
import valraren.PageMonitoringData
import compose.router.RouteScope
import app.compose.runtime.signalFlow

internal class EpgPageLifecycleLambda(
    private val routeScope: RouteScope<MainRouterIntent, EpgPageIntent>
) {
    /**
     * The three title lambdas given to ValraRenScreen.Content are empty, so titles come only from
     * the providers built inside the body.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun lifecycleContent(pageMonitoringData: PageMonitoringData) = ValraRenScreen.Content(
        pageTitleProvider = {},
        titleProvider = {},
        overlayTitleProvider = {}
    ) {
        val context = LocalContext.current
        val ltvService = LocalPlayerLtvService.current
        val rootComponent = LocalRootComponent.current
        val storage = LocalStorageHolder.current
        // The provider is invoked once and its result is kept with rememberSaveable, so it is
        // restored after a saved-state recreation rather than rebuilt.
        val pageTitleProvider = rememberSaveable {
            EpgPageTitleProvider(routeScope)()
        }
        val emptyTitleProvider = rememberSaveable { EmptyTitleProvider() }
        val actionSignals = signalFlow()
        val stringStateProvider = rememberSaveable { StringStateProvider() }
        // Starts with no preview image. It is handed to the container content, which shares this
        // state with the page.
        val previewImageState = remember { mutableStateOf<String?>(null) }
        // Starts true and is shared with the container content in the same way.
        val liveTv = remember { mutableStateOf(true) }

        // Has no remember keys, so the model is built once per composition entry. It keeps the
        // context, services and monitoring params from that first composition even if they change
        // later.
        val epgPageModel = remember {
            EpgPageModel(
                context,
                ltvService,
                actionSignals,
                stringStateProvider,
                storage,
                pageTitleProvider,
                emptyTitleProvider,
                pageMonitoringData.monitoringParams
            )
        }
        // Starts true before any grid data is loaded. It is passed on so the container content can
        // read and change it.
        val isNoEpg = remember { mutableStateOf(true) }

        // The Unit key runs loadGrid once when the page enters composition. It is cancelled if the
        // page leaves, and recompositions do not rerun it.
        LaunchedEffect(Unit) {
            epgPageModel.loadGrid()
        }


        Box(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            EpgContent(epgPageModel)
            // The container is added or removed as this state value changes, because reading it
            // here triggers recomposition.
            if (epgPageModel.getLoadingState().value) {
                LayerScope.Container(
                    id = EpgPage.TAG
                ) {
                    // EpgContainerContent returns a function, which is then called with the
                    // container's own scope as its receiver.
                    EpgContainerContent(
                        epgPageModel,
                        routeScope,
                        isNoEpg,
                        pageMonitoringData,
                        this@Box,
                        previewImageState,
                        liveTv,
                        rootComponent,
                        context,
                        actionSignals,
                    )(this)
                }
            }
        }

    }
}
