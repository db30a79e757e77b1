/*
 * Wraps bindEvents as a no-argument action. Each invocation passes the stored model, focus
 * registry, grid focus manager, route scope and observable straight through, so every call runs
 * bindEvents again.
 */
package epg

import io.reactivex.rxjava3.core.Observable
import app.navigation.layer.FocusRegistry
import compose.router.RouteScope
import de.meldalio.android.compose.grid.EpgGridFocusManager
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent

class EpgLoadAction(
  private val model: EpgPageModel,
  private val focusRegistry: FocusRegistry,
  private val focusManager: EpgGridFocusManager<EpgGridDataItem>,
  private val routeScope: RouteScope<MainRouterIntent, EpgPageIntent>,
  private val observable: Observable<Unit>,
) : () -> Unit {
  override fun invoke() {
      bindEvents(model, focusRegistry, focusManager, routeScope, observable)
  }
}
