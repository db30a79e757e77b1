package app.debug2

import androidx.compose.runtime.Composable
import app.navigation.layer.ContainerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.RouterComponent
import compose.router.routerHistoryLocal
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * The hidden menu's way into the demo portal: OK opens the portal's first level on the router the
 * hidden menu runs in.
 */
object DemoPortalComposables {
    val content: @Composable ContainerScope.() -> Unit = {
        val router = routerHistoryLocal.current
        ButtonComponents.TaggedButton(tag = "demoPortal", text = "Demo Portal", onClick = {
            @Suppress("UNCHECKED_CAST")
            (router?.history as? RouterComponent<MainRouterIntent>)?.startIntentAsync(DemoPortalIntent())
        })
    }
}
