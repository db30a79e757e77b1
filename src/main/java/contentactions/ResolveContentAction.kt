package contentactions

import android.content.Context
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.tv.teaser.baseExecuteAction
import app.channel2.ActionContext
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import tvhs.model.GridItem

/** The action a content tile stands for, run as its key asks: [baseExecuteAction] in the search page's call form. */
suspend fun GridItem.resolveContentAction(
    context: Context,
    history: RouterComponent<MainRouterIntent>,
    backgroundImageUrl: String?,
    lane: StructuredGridMetaLane?,
    rootComponent: FocusRegistry,
    actionKey: KeyCodeConfig,
    activePartner: String?,
    preferPlay: Boolean,
    showChannelInfo: Boolean,
    publicValueSelectorUrl: String?,
    actionContext: ActionContext?,
    monitoringParams: SystemMonitoringParameter,
): ActionResult = baseExecuteAction(
    context, history, backgroundImageUrl, lane, rootComponent, actionKey, activePartner, preferPlay,
    showChannelInfo, publicValueSelectorUrl, actionContext, monitoringParams,
)
