package de.meldalio.app.tv.extensions.actionMapper

import android.content.Context
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import io.reactivex.rxjava3.core.Observable
import recording.RecordingItem

/**
 * What a recording tile's action needs, in [RecordingHandler]'s order ([action] null: show the
 * recording; [disposeComposable] ends what the action waits for when the page goes).
 */
data class ActionParameters(
    val action: String?,
    val rootComponent: FocusRegistry,
    val backgroundImageUrl: String?,
    val recording: RecordingItem,
    val history: RouterComponent<MainRouterIntent>,
    val intentType: BaseIntentType,
    val disposeComposable: Observable<Unit>?,
    val context: Context,
    val monitoringParams: SystemMonitoringParameter,
) {
    internal fun toRecordingHandler() = RecordingHandler(
        action ?: ActionKeywords.TEASER_SHOW_RECORDING.id, rootComponent, backgroundImageUrl, recording, history,
        intentType, disposeComposable, context, monitoringParams,
    )
}
