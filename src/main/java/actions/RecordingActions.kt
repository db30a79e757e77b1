package actions

import android.content.Context
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Job
import recording.SingleRecordingItem
import recording.executeActionAsync as executeRecordingAction

/**
 * The call form the live player's key dispatch uses: runs the recording's action for the key, as
 * [SingleRecordingItem.executeActionAsync] does.
 */
fun executeActionAsync(
    recording: SingleRecordingItem,
    history: RouterComponent<MainRouterIntent>,
    keyCodeConfig: KeyCodeConfig,
    focusRegistry: FocusRegistry,
    context: Context,
    observable: Observable<Unit>,
    type: ActionType?,
    target: SystemMonitoringParameter,
): Job = recording.executeRecordingAction(history, keyCodeConfig, focusRegistry, context, observable, type, target)
