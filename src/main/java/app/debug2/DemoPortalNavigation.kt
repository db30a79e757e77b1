/*
 * Hosts the demo portal by passing TAG and DemoPortalComposables.content to LayerScope.Container
 * from a composable render function.
 */
package app.debug2

import androidx.compose.runtime.Composable
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container

interface DemoPortalNavigation {
    companion object NavigationHost {
        @Composable
        fun render() {
            LayerScope.Container(
                TAG,
                content = DemoPortalComposables.content
            )
        }
    }
}
