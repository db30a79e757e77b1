package app.debug2

import androidx.compose.runtime.Composable
import de.meldalio.android.compose.navigation.Container
import layer.DefaultLayer

interface DemoPortalNavigation {
    companion object NavigationHost {
        @Composable
        fun render() {
            // DefaultLayer is the first layer shown inside the container.
            Container(
                startUp = DefaultLayer,
                tag = TAG,
                content = DemoPortalComposables.content
            )
        }
    }
}
