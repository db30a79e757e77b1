/*
 * Renders a wizard page route only as a side effect. It subscribes to observeFlow with the root
 * component, storage and fresh monitoring parameters. It keeps at most one emission, then
 * navigates backward.
 */
package app.ftu

import androidx.compose.runtime.Composable
import app.compose.runtime.subscriptionEffect
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.LocalRootComponent
import compose.router.RouteScope
import de.meldalio.android.compose.intents.FtuPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.router.BaseIntentType
import settings.storage as LocalStorageHolder

internal interface FtuRouteScreen {
    companion object RouteScreenRef {
        @Composable
        fun renderScreen(ctx: RouteScope<MainRouterIntent, FtuPageIntent>) {
            val root = LocalRootComponent.current
            val storage = LocalStorageHolder.current

            // doFinally runs after completion, error or disposal of the subscription, so the
            // backward navigation happens however the single-item stream ends.
            subscriptionEffect(Unit) {
                observeFlow(
                    root,
                    storage,
                    monitoringParams = SystemMonitoringParameter()
                )
                    .take(1)
                    .doFinally { ctx.history.startIntentAsync(type = BaseIntentType.Backward) }
            }
        }
    }
}
