package mapper

import android.content.Context
import app.compose.deleteRecordingWithDialog
import app.compose.editFinishedRecordingWithDialog
import app.coroutines.launchOnBackground
import app.dialog.createDialogService
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.notification.notificationService
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.FunctionButtonInfo
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.app.tv.extensions.actionMapper.RecordingHandler
import feeds.LogicalChannelData
import io.reactivex.rxjava3.core.Observable
import recording.ExtendedSeriesRecordingItem
import recording.SingleRecordingItem
import tvhs.model.BroadcastFunctionButton
import vod.toFunctionButtonInfo

/**
 * The click function of a detail page's function button, by the button's rel: a recording's play
 * button plays it through its RecordingHandler, its delete button opens the delete dialog (with the
 * series' options), its edit button the edit dialog; any other button runs its href through the
 * action mapper. Null when the button has nothing to act on. The trailer, metadata, feature flag and
 * page-kind arguments are the VOD and series pages' and are not read for a recording's buttons.
 */
fun buildButtonFunction(
    button: BroadcastFunctionButton,
    rootComponent: FocusRegistry,
    context: Context,
    history: RouterComponent<MainRouterIntent>,
    disposeComposable: Observable<Unit>,
    metadataResolver: Any?,
    createTrailerModel: Boolean,
    recording: SingleRecordingItem?,
    series: ExtendedSeriesRecordingItem?,
    currentFeatureFlags: List<String>,
    stations: LogicalChannelData,
    isSeriesDetailPage: Boolean,
    isDetailPage: Boolean,
    systemMonitoringParameter: SystemMonitoringParameter,
): (() -> Unit)? {
    val info = button.toFunctionButtonInfo()
    val href = button.href
    return when {
        recording != null && info == FunctionButtonInfo.RecordingPlay -> {
            {
                FlexActionMapper.executeActionAsync(
                    ActionType.Play,
                    RecordingHandler(
                        rootComponent = rootComponent,
                        backgroundImageUrl = null,
                        recording = recording,
                        history = history,
                        intentType = BaseIntentType.Forward,
                        disposeComposable = disposeComposable,
                        context = context,
                        monitoringParams = systemMonitoringParameter
                    )
                )
            }
        }
        recording != null && info == FunctionButtonInfo.RecordingDelete -> {
            {
                launchOnBackground {
                    deleteRecordingWithDialog(
                        rootComponent.createDialogService(DialogLayer.Layer1),
                        disposeComposable,
                        recording,
                        series,
                        notificationService = rootComponent.notificationService(),
                        context = context,
                        monitoringParams = systemMonitoringParameter
                    )
                }
            }
        }
        recording != null && info == FunctionButtonInfo.RecordingEdit -> {
            {
                launchOnBackground {
                    editFinishedRecordingWithDialog(
                        null,
                        recording,
                        context,
                        rootComponent.createDialogService(DialogLayer.Layer1),
                        rootComponent.notificationService(),
                        disposeComposable,
                        systemMonitoringParameter
                    )
                }
            }
        }
        href != null -> {
            {
                launchOnBackground {
                    FlexActionMapper.executeAction(
                        ActionType.Default,
                        href,
                        button.parameters,
                        context = context,
                        history = history,
                        rootComponent = rootComponent,
                        disposeComposable = disposeComposable,
                        monitoringParams = systemMonitoringParameter
                    )
                }
            }
        }
        else -> null
    }
}
