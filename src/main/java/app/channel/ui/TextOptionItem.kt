/*
 * Bundles one text option as an immutable value: its label, autofocus and disabled flags,
 * navigation measurement points and overrides, and its focus and click callbacks.
 */
package app.channel.ui

import app.navigation.layer.FocusComponent
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides

data class TextOptionItem(
    val text: String,
    val autofocus: Boolean = false,
    val disabled: Boolean = false,
    val refPoints: MeasurementRefPoints? = null,
    val overrides: NavigationOverrides? = null,
    val onFocusIn: ((FocusComponent) -> Unit)? = null,
    val onFocusOut: ((FocusComponent) -> Unit)? = null,
    val onReady: ((FocusComponent) -> Unit)? = null,
    val onClick: () -> Unit = {}
)
