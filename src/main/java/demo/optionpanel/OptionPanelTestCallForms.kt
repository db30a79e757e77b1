package demo.optionpanel

import androidx.compose.runtime.Composable
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusNavigator
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container

/** A container whose [onLeave] hears the focus leave it (its onFocusLeave), as the option panel tests call it. */
@Composable
internal fun LayerScope.Container(tag: String, onLeave: (FocusNavigator) -> Unit, content: @Composable ContainerScope.() -> Unit) =
    Container(id = tag, onFocusLeave = onLeave, content = content)
