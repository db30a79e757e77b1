package keyintercept

import androidx.compose.runtime.Composable
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.ScopedFocusComponent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Element

/** An element that takes the keys while it holds the focus; BACK dismisses it ([onKeyInterceptDismiss]). */
object KeyInterceptor {
    @Composable
    fun Element(
        id: String,
        onKeyInterceptDismiss: (() -> Unit)?,
        content: @Composable ScopedFocusComponent.() -> Unit,
    ) = LayerScope.Element(id = id) {
        LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) { onKeyInterceptDismiss?.invoke(); onKeyInterceptDismiss != null }
        content()
    }
}
