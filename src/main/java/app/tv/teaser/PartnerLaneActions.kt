package app.tv.teaser

import android.content.Context
import app.detail.mapper.mapContentPreview
import app.navigation.layer.FocusRegistry
import app.monitoring.context.SystemMonitoringParameter
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import tvhs.model.GridItem

// The call forms of the VOD detail page's partner lane (DetailPageController.loadPage, refreshPage).

/**
 * Runs a partner lane tile's action for the pressed [key] ([baseExecuteAction]): [state] is the
 * page's focus registry, [origin] the page's background image; [laneId] (the lane's flex id) is not read.
 */
suspend fun mapAction(
    item: GridItem,
    context: Context,
    state: FocusRegistry,
    origin: String?,
    intentRouter: RouterComponent<MainRouterIntent>,
    key: KeyCodeConfig,
    laneId: String,
    monitoringParams: SystemMonitoringParameter,
) = item.baseExecuteAction(
    context = context,
    history = intentRouter,
    backgroundImageUrl = origin,
    rootComponent = state,
    actionKey = key,
    monitoringParams = monitoringParams,
)

/** The detail page's preview for the partner [partnerId], counting [totalItems] sub assets. */
fun VodDetailsResponse.createPreviewModel(partnerId: String, totalItems: Int?, context: Context): Previews.PreviewState =
    mapContentPreview(this, partnerId, totalItems, context)
