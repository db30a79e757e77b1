/*
 * Adapts bindEvents to a key-event predicate. Every call ignores the event, runs bindEvents with
 * the stored model, focus registry, grid focus manager, route scope and observable, and returns
 * true.
 */
package epg

import io.reactivex.rxjava3.core.Observable
import app.navigation.layer.FocusRegistry
import compose.router.RouteScope
import de.meldalio.android.compose.grid.EpgGridFocusManager
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import keyevent.VirtualKeyEvent

class EpgLoadPredicate(
    private val model: EpgPageModel,
    private val focusRegistry: FocusRegistry,
    private val focusManager: EpgGridFocusManager<EpgGridDataItem>,
    private val routeScope: RouteScope<MainRouterIntent, EpgPageIntent>,
    private val observable: Observable<Unit>
) : Function1<VirtualKeyEvent, Boolean> {

    override fun invoke(it: VirtualKeyEvent): Boolean {
        bindEvents(model, focusRegistry, focusManager, routeScope, observable)
        // The result is true for every event, so any caller filtering on this predicate accepts
        // all of them.
        return true
    }
}
