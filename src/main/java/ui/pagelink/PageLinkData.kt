/*
 * Describes one row for PageLinkList: its id and label, optional second text, focus and disabled
 * flags, measurement and navigation settings, and the callbacks that list hands to each row.
 */
package ui.pagelink

import app.navigation.layer.FocusComponent
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides

/**
 * Every callback except onClick may be null; onClick defaults to doing nothing.
 */
data class PageLinkData(
    val id: String,
    val text: String,
    val supplementaryText: String?=null,
    val autofocus: Boolean = false,
    val disabled: Boolean = false,
    val refPoints: MeasurementRefPoints? = null,
    val overrides: NavigationOverrides? = null,
    val onFocusIn: ((FocusComponent) -> Unit)? = null,
    val onFocusOut: ((FocusComponent) -> Unit)? =null,
    val onReady: ((FocusComponent) -> Unit)? = null,
    val onClick: (() -> Unit) = {}
)
