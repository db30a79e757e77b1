package mappers

import android.content.Context
import app.compose.executeActionAsync
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import compose.router.RouterComponent
import cts.model.NowOnTVItem
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.tv.cts.model.Listing
import io.reactivex.rxjava3.core.Observable

/*
 * A listing or now-on-TV item opened from the live player page on [foreignKey]: the tree's own detail action (the
 * key picks play or details, forward navigation). Its handler finds the detail page by the listing's guid, so
 * [stationPackageName] is not passed on.
 */
fun Listing.openListing(
    container: RouterComponent<MainRouterIntent>,
    foreignKey: KeyCodeConfig,
    rootComponent: FocusRegistry,
    context: Context,
    disposeComposable: Observable<Unit>,
    stationPackageName: String?,
    monitoringParams: SystemMonitoringParameter,
) = executeActionAsync(container, foreignKey, rootComponent = rootComponent, context = context, disposeComposable = disposeComposable, monitoringParams = monitoringParams)

fun NowOnTVItem.openNowOnTv(
    container: RouterComponent<MainRouterIntent>,
    foreignKey: KeyCodeConfig,
    rootComponent: FocusRegistry,
    context: Context,
    disposeComposable: Observable<Unit>,
    stationPackageName: String?,
    monitoringParams: SystemMonitoringParameter,
) = executeActionAsync(container, foreignKey, rootComponent = rootComponent, context = context, disposeComposable = disposeComposable, monitoringParams = monitoringParams)
