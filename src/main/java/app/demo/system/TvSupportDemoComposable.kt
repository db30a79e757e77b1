package app.demo.system

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.system.AndroidTvSupportCheckDemoIntent

/** Compose entry for the TV Support Check demo route; delegates to TvSupportCheckScreens. */
object TvSupportDemoComposable {

    /**
     * Nothing is held here; each composition hands the route scope straight to
     * TvSupportCheckScreens.Content.
     */
    val content: @Composable (RouteScope<MainRouterIntent, AndroidTvSupportCheckDemoIntent>) -> Unit = { scope ->
        TvSupportCheckScreens.show(scope)
    }
}
