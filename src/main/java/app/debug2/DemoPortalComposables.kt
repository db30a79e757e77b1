package app.debug2

import androidx.compose.runtime.Composable
import app.navigation.layer.ContainerScope

/**
 * The hidden menu's way into the demo portal ([DemoPortalScreen]): OK opens the portal's first level
 * on the router the hidden menu runs in.
 */
object DemoPortalComposables {
    val content: @Composable ContainerScope.() -> Unit = DemoPortalScreen.demoPortalComposable
}
