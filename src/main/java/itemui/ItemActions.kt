package itemui

import android.content.Context
import app.channel2.ActionContext
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.tv.teaser.baseExecuteAction
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import tvhs.model.GridItem

/**
 * Opens a grid page's item for [keyCode]: its action runs with the page's public value selector
 * ([recordingType]) and open options.
 */
suspend fun GridItem.openItem(
    context: Context,
    router: RouterComponent<MainRouterIntent>,
    backgroundImageUrl: String?,
    rootComponent: FocusRegistry,
    keyCode: KeyCodeConfig,
    recordingType: String?,
    openOptions: ActionContext?,
    monitoringParams: SystemMonitoringParameter,
): ActionResult = baseExecuteAction(
    context,
    router,
    backgroundImageUrl,
    rootComponent = rootComponent,
    actionKey = keyCode,
    publicValueSelectorUrl = recordingType,
    actionContext = openOptions,
    monitoringParams = monitoringParams,
)
