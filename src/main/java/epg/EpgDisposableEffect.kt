package epg

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.unit.Dp
import de.meldalio.android.compose.grid.EpgGridFocusManager
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import compose.router.RouteScope

class EpgDisposableEffect(
    private val routeScope: RouteScope<MainRouterIntent, EpgPageIntent>,
    private val model: EpgPageModel,
    private val focusManager: EpgGridFocusManager<EpgGridDataItem>
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // With no route location there is nothing to restore and the grid is left where it is.
        if (!routeScope.location.isEmpty()) {
            // Throws ClassCastException if the location holds anything other than an
            // EpgPageIntent.
            val intent = routeScope.location.get() as EpgPageIntent
            // The target comes from the intent together with the current horizontal scroll
            // position.
            val posX = focusManager.model.scrollState().value.posX
            val target = model.focusPositionFor(intent, Dp(posX))
            focusManager.scrollToPosition(
                target.rowIndex(),
                target.rowOffset(),
                target.columnIndex(),
                target.columnOffset()
            )
        }
        // Nothing is undone on dispose.
        return EmptyDisposable()
    }

}
