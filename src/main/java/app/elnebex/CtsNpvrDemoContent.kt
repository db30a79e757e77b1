/*
 * Provides a module-internal composable lambda that hands its route scope, typed by the Npvr demo
 * intent, to SelectedIndex.Content.
 */
package app.elnebex

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.cts.CtsNpvrDemoIntent

internal object CtsNpvrDemoContent {

    val content: @Composable (RouteScope<MainRouterIntent, CtsNpvrDemoIntent>) -> Unit = {
        SelectedIndex.Content(it)
    }

}
