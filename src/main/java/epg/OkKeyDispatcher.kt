/*
 * Routes a key pressed on an EPG grid item to EpgPage.Renderer.handleKeyEvent. It bundles the item
 * and key with the stored route scope, model, focus registry, context, observable and monitoring
 * parameters. Invoking it as a function and calling onItemKey directly go through the same path.
 */
package epg

import android.content.Context
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import io.reactivex.rxjava3.core.Observable
import app.navigation.layer.FocusRegistry
import compose.router.RouteScope
import epg.grid.EpgGridItem
import valraren.PageMonitoringData

class OkKeyDispatcher(
    private val routeScope: RouteScope<MainRouterIntent, EpgPageIntent>,
    private val model: EpgPageModel,
    private val focusRegistry: FocusRegistry,
    private val context: Context,
    private val observable: Observable<Unit>,
    private val monitoring: PageMonitoringData
) : Function2<EpgGridItem<EpgGridDataItem>, KeyCodeConfig, Unit> {

    override fun invoke(item: EpgGridItem<EpgGridDataItem>, key: KeyCodeConfig) {
        onItemKey(item, key)
    }

    fun onItemKey(item: EpgGridItem<EpgGridDataItem>, key: KeyCodeConfig) {
        EpgPage.Renderer.handleKeyEvent(
            routeScope,
            item,
            model,
            key,
            focusRegistry,
            context,
            observable,
            monitoring.monitoringParams
        )
    }
}
