/*
 * Exposes the navigation test screen as composable content taking a ContainerScope.
 */
package app.navtest

import androidx.compose.runtime.Composable
import app.navigation.layer.ContainerScope

object NavTestHolder {
    /**
     * Forwards the received scope to NavTestScreen.renderScreen, so callers can pass the screen
     * wherever a ContainerScope-taking composable is expected.
     */
    val content: @Composable (ContainerScope) -> Unit = { scope -> NavTestScreen.renderScreen(scope) }
}
