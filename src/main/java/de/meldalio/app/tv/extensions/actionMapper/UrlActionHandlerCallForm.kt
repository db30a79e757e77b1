package de.meldalio.app.tv.extensions.actionMapper

import android.content.Context
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.tv.vod.model.tvhs.PartnerInfos
import io.reactivex.rxjava3.core.Observable

/**
 * [UrlActionHandler] in the call form of the VOD detail page's auto play: the action is [url], the
 * router [router], the partners [partnerInfos]. The partner's name is not read (the handler finds
 * the partner's app from its infos).
 */
fun UrlActionHandler(
    url: String,
    rootComponent: FocusRegistry,
    partnerInfos: List<PartnerInfos>,
    partnerName: String?,
    context: Context,
    router: RouterComponent<MainRouterIntent>,
    intentType: BaseIntentType,
    disposeComposable: Observable<Unit>,
    monitoringParams: SystemMonitoringParameter,
): UrlActionHandler = UrlActionHandler(
    action = url,
    rootComponent = rootComponent,
    partnerInformation = partnerInfos,
    context = context,
    history = router,
    intentType = intentType,
    disposeComposable = disposeComposable,
    monitoringParams = monitoringParams,
)

/**
 * [UrlActionHandler] in the settings' TV packages page's form: the action is [url], the router
 * [pathRegistry]; the action ends with [actionSignalFlow] (the page's dispose signal).
 */
fun UrlActionHandler(
    url: String,
    focusRegistry: FocusRegistry,
    context: Context,
    pathRegistry: RouterComponent<MainRouterIntent>,
    actionSignalFlow: Observable<Unit>,
    monitoring: SystemMonitoringParameter,
): UrlActionHandler = UrlActionHandler(
    action = url,
    rootComponent = focusRegistry,
    context = context,
    history = pathRegistry,
    disposeComposable = actionSignalFlow,
    monitoringParams = monitoring,
)
