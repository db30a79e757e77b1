/*
 * Provides a composable render function that shows ManualVideoSwitchingComposables.content in a
 * layer Container tagged with the companion's TAG extension.
 */
package hiddenview.settings

import androidx.compose.runtime.Composable
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container

interface HiddenViewPlayerComponent {
    companion object {
        @Composable
        fun render() {
            LayerScope.Container(
                TAG,
                content = ManualVideoSwitchingComposables.content,
            )
        }
    }
}
