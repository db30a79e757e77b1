package app.tv.teaser

import android.content.Context
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.app.tv.extensions.actionMapper.ActionType
import de.meldalio.app.tv.extensions.actionMapper.FlexActionMapper
import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import tvhs.model.GridItem

/**
 * Runs the teaser's details link (its action keyword, else its URL) through the action mapper for
 * the pressed key, e.g. an article page's action button.
 */
suspend fun TeaserGridItem.executeAction(
    context: Context,
    history: RouterComponent<MainRouterIntent>,
    backgroundImageUrl: String?,
    rootComponent: FocusRegistry,
    keyCodeConfig: KeyCodeConfig,
    monitoringParameter: SystemMonitoringParameter,
): ActionResult = FlexActionMapper.executeAction(
    ActionType.resolveType(keyCodeConfig),
    details?.action ?: details?.href,
    details?.parameters,
    backgroundImageUrl = backgroundImageUrl,
    context = context,
    history = history,
    rootComponent = rootComponent,
    monitoringParams = monitoringParameter,
)

/** A grid item's action for the pressed [keyCode] ([baseExecuteAction] in the LTV detail page's lane form). */
suspend fun GridItem.executeAction(
    context: Context,
    currentGraphRouteId: RouterComponent<MainRouterIntent>,
    processor: FocusRegistry,
    keyCode: KeyCodeConfig,
    scope: SystemMonitoringParameter,
): ActionResult = baseExecuteAction(context, currentGraphRouteId, rootComponent = processor, actionKey = keyCode, monitoringParams = scope)
