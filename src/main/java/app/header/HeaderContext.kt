/*
 * Holds a header's observable enabled flag and an optional callback given a FocusNavigator.
 */
package app.header

import androidx.compose.runtime.State
import app.navigation.layer.FocusNavigator

data class HeaderContext(val enabled: State<Boolean>, val onFocus: ((FocusNavigator) -> Unit)?)
