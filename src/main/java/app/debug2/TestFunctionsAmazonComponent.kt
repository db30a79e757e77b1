/*
 * Opens a LayerScope container keyed by this component's tag and renders the portal composables
 * inside it.
 */
package app.debug2

import androidx.compose.runtime.Composable
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container

interface TestFunctionsAmazonComponent {

    companion object {
        @Composable
        fun show() {
            LayerScope.Container(
                tag(),
            ) {
                // This passes LayerScope itself, not the container's receiver as the sibling
                // components do.
                PortalComposables.composable(LayerScope)
            }
        }
    }
}
