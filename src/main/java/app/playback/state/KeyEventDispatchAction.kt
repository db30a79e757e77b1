/*
 * Adapts a three-argument function type to executeActionAsync, so this object can be passed
 * wherever a handler for a recording, a key config and an optional action type is expected. Each
 * call forwards those arguments together with the route history, focus registry, context,
 * observable and the page's monitoring parameters.
 */
package app.playback.state

import actions.executeActionAsync
import android.content.Context
import de.meldalio.android.compose.intents.LiveTVPlayerPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import app.navigation.layer.FocusRegistry
import io.reactivex.rxjava3.core.Observable
import recording.SingleRecordingItem
import compose.router.RouteScope
import valraren.PageMonitoringData

/**
 * Runs the key action for a recording with the current route history and monitoring parameters.
 */
class KeyEventDispatchAction(
    private val routeScope: RouteScope<MainRouterIntent, LiveTVPlayerPageIntent>,
    private val monitoring: PageMonitoringData,
    private val focusRegistry: FocusRegistry,
    private val context: Context,
    private val observable: Observable<Unit>
) : (SingleRecordingItem, KeyCodeConfig, ActionType?) -> Unit {
    override fun invoke(recording: SingleRecordingItem, key: KeyCodeConfig, type: ActionType?) {
        dispatchKeyAction(recording, key, type)
    }

    fun dispatchKeyAction(recording: SingleRecordingItem, key: KeyCodeConfig, type: ActionType?) {
        // routeScope.history and monitoring.monitoringParams are read on each call, not at
        // construction. The monitoring parameters are passed as the target argument.
        executeActionAsync(
            recording = recording,
            history = routeScope.history,
            keyCodeConfig = key,
            focusRegistry = focusRegistry,
            context = context,
            observable = observable,
            type = type,
            target = monitoring.monitoringParams
        )
    }
}
