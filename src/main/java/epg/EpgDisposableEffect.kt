/*
 * Runs as the body of a Compose DisposableEffect. Each time it runs, it asks the model for a
 * target position, using the route's EpgPageIntent and the grid's current horizontal position. It
 * then scrolls the grid focus manager to that position. It returns a no-op disposable, so leaving
 * the composition reverts nothing.
 */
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
        // The route's location always holds its EpgPageIntent, so the grid is always restored.
        run {
            val intent: EpgPageIntent = routeScope.location.intent
            // The current X position is read at the moment the effect runs and passed to
            // resolvePosition with the intent.
            val posX = focusManager.model.gridPosition.value.posX
            val target = model.resolvePosition(intent, posX)
            focusManager.scrollToPosition(
                target.gridPosX,
                target.gridPosY,
                target.focusPosX,
                target.focusPosY
            )
        }
        // Nothing is released on dispose, and the scroll is not undone.
        return EmptyDisposable()
    }

}
