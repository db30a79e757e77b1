package app.function

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.navigation.layer.FocusNavigator
import app.ui.header.style.HeaderStyle

/** The home page header, as the CatalogWithLanes demo draws it above its personal bar. */
object HomepageHeader {
    @Composable
    fun Header(tag: String, enabled: State<Boolean>, style: HeaderStyle, onFocus: ((FocusNavigator) -> Unit)? = null) =
        homepage.Header(tag, enabled, style, onFocus)
}
