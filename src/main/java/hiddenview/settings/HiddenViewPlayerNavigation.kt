/*
 * Provides a composable render function that shows HiddenViewSuppressComposables.content in a
 * layer Container identified by tag().
 */
package hiddenview.settings

import androidx.compose.runtime.Composable
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container

interface HiddenViewPlayerNavigation {

    companion object {

        @Composable
        fun render() {
            LayerScope.Container(
                tag(),
                content = HiddenViewSuppressComposables.content,
            )
        }

    }
}
