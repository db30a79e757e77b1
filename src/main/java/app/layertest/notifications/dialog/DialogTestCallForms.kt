package app.layertest.notifications.dialog

import androidx.compose.runtime.Composable
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusNavigator
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container

// The dialog test page's call form of the container: it stands in a package of its own, as its parameter types
// are those of the notification tests' form (app.layertest.notifications) under other names.

/** A container whose [focusAction] hears the focus leave it (its onFocusLeave), as the dialog tests call it. */
@Composable
internal fun LayerScope.Container(id: String, focusAction: (FocusNavigator) -> Unit, content: @Composable ContainerScope.() -> Unit) =
    Container(id = id, onFocusLeave = focusAction, content = content)
