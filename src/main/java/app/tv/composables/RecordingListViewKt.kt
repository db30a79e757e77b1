/*
 * Renders the recording list page for one menu type inside a page lifecycle wrapper. Filter and
 * sort state are seeded from the route intent, and bookmark and config streams are turned into
 * Compose state. Both are handed to a RecordingListComponentModel that is built once per
 * composition. A one-time effect starts the model observing items. The model's state, plus
 * callbacks that launch model actions on the composition's coroutine scope, are passed to
 * recordingSubPage, which draws the list.
 */
package app.tv.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.clientconfig.DcmRepositories
import app.clientconfig.mapServiceFlowD
import app.compose.runtime.signalFlow
import app.navigation.layer.LocalRootComponent
import app.recording.RecordingModels.Companion as RecordingIds
import app.recording.recordingPageClassId
import app.recording.recordingPageTag
import app.recording.recordingSubPage
import app.recordings.CacheRepository
import compose.router.RouteScope
import compose.router.callIdOrNull
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingFilterMode
import de.meldalio.android.compose.intents.RecordingMenuIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import de.meldalio.app.tv.pages.recordingList.RecordingListComponentModel
import de.meldalio.net.messaging.messages.IntentPayloadType
import kotlinx.coroutines.launch
import valraren.ValraRenScreen
import tv.theme.AppTheme

@Composable
fun RecordingIds.RecordingListView(
    ctx: RouteScope<MainRouterIntent, RecordingMenuIntent>,
    type: RecordingMenuType
) {
    // The call id comes from the route intent and may be null; the page content is the trailing
    // lambda.
    ValraRenScreen.PageLifecycle(
        classId = recordingPageClassId(),
        callId = ctx.location.intent.callIdOrNull(),
        payloadType = IntentPayloadType.appcore_recordinglist
    ) {
        val context = LocalContext.current
        val rootComponent = LocalRootComponent.current
        // This flow is handed to the model as its recording-changed signal.
        val actionSignals = signalFlow()

        // The scope is cancelled when this view leaves composition, so model actions still running
        // at that point are cancelled with it.
        val cs = rememberCoroutineScope()
        // The intent value is only the initial value; later user changes survive recreation
        // instead of being reset to the intent.
        val filterModeState = rememberSaveable { mutableStateOf(ctx.location.intent.filterBy) }
        val sortModeState = rememberSaveable { mutableStateOf(ctx.location.intent.sortBy) }
        // Readers recompose only when the boolean flips, for example when moving from
        // AllRecordings to any other mode, not on every filter change.
        val isFilterActive = remember { derivedStateOf { filterModeState.value != RecordingFilterMode.AllRecordings } }

        // The remember block creates the bookmark stream once. Until its first emission the state
        // holds an empty index.
        val playbackPosition = remember { CacheRepository.observeBookmarks(monitoringParams = monitoringParams) }.subscribeAsState(ExtendedBookmarkIndex.empty)
        // Repeated equal values are dropped, and the state reads 7 until the first config arrives.
        val daysToShowIconBeforeDeletion = remember {
            DcmRepositories.ctsConfigFlow().mapServiceFlowD(monitoringParams).map { it.recordingBaseParameters.daysToShowIconBeforeDeletion }.distinctUntilChanged()
        }.subscribeAsState(7L)

        // The remember has no keys, so the model is created once and keeps the states above. A
        // later change to ctx or type does not rebuild it.
        val serverScopeModel = remember {
            RecordingListComponentModel(
                context = context,
                routeScope = ctx,
                menuType = type,
                seriesGuid = ctx.location.intent.seriesGuid,
                recentItems = playbackPosition,
                recordingChangedFlow = actionSignals,
                rootComponent = rootComponent,
                filterModeState = filterModeState,
                sortModeState = sortModeState,
                monitoringParams = monitoringParams,
            )
        }

        // The Unit key makes observeItems run once, on entering composition, and never again on
        // recomposition.
        DisposableEffect(key1 = Unit) {
            serverScopeModel.observeItems()
            return@DisposableEffect object : DisposableEffectResult {
                override fun dispose() {
                }
            }
        }

        Box(modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background), contentAlignment = Alignment.TopStart) {
            // The tag appends the type name, so each menu type gets its own tag. Reading
            // itemsState.value here recomposes this view when items change. scaleProvider
            // evaluates to -160dp / 2, which is -80dp.
            recordingSubPage(
                ids = this@RecordingListView,
                tag = "${recordingPageTag()}__${type.name}",
                type = type,
                items = serverScopeModel.itemsState.value,
                busy = serverScopeModel.busy,
                alreadySelectedCount = serverScopeModel.selectedCount,
                playbackPosition = serverScopeModel.playbackPosition,
                loadingState = serverScopeModel.loadingState,
                context = serverScopeModel.context,
                history = ctx.history,
                panelState = serverScopeModel.optionPanelState,
                isFilterActive = isFilterActive,
                daysToShowIconBeforeDeletion = daysToShowIconBeforeDeletion,
                doDeleteRecording = { item, actionSource -> cs.launch { serverScopeModel.deleteAction(item, actionSource) } },
                onSelectionChange = { flag, actionSource, item -> cs.launch { serverScopeModel.toggleSelection(flag, actionSource, item) } },
                onSelectAll = serverScopeModel.itemSelector,
                doPlayInstant = { item -> cs.launch { serverScopeModel.clickAction(item) } },
                doPlayRecording = { item -> cs.launch { serverScopeModel.playAction(item) } },
                doSelectItem = { item -> cs.launch { serverScopeModel.itemSelector(item) } },
                finishedState = serverScopeModel.finishedState,
                scaleProvider = (-160).dp / 2,
                scrollHintState = serverScopeModel.optionsVisible
            )
        }
    }
}
