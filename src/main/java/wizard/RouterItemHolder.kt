/*
 * Stored route content lambda that passes its route scope, typed by main-router and layer-wizard
 * intents, on to LayerWizardScreens.content.
 */
package wizard

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.layertest.LayerWizardTestIntent

object RouterItemHolder {
    val registerItemContent: @Composable (RouteScope<MainRouterIntent, LayerWizardTestIntent>) -> Unit =
        {
            LayerWizardScreens.content(it)
        }
}
