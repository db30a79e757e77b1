package homepage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.function.Registry
import app.ui.header.RenderHeader
import app.navigation.layer.FocusNavigator
import app.ui.header.style.HeaderStyle

/**
 * The home page's header (search and settings buttons, clock, notifications in [style]) under
 * [tag], shown while [enabled] holds; [onFocus] has nothing to hear, as the header takes its focus itself.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun Header(tag: String, enabled: State<Boolean>, style: HeaderStyle, onFocus: ((FocusNavigator) -> Unit)? = null) =
    Registry.RenderHeader(id = tag, isVisible = enabled, style = style)
