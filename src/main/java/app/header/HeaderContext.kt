package app.header

import androidx.compose.runtime.State as j1_2
import app.navigation.layer.FocusNavigator

/**
 * A null onFocus means no focus callback is attached.
 */
data class HeaderContext(val enabled: j1_2<Boolean>, val onFocus: ((FocusNavigator) -> Unit)?)
