/*
 * Holds one side navigation entry: its id, label, guest and offline visibility flags, optional
 * icon, and the box-scoped composable shown when it is selected.
 */
package sidenavigation

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope

data class SideNavigationElement(
        val id: String,
        val name: String,
        val showInGuestMode: Boolean,
        val showInOfflineMode: Boolean,
        val icon: Int? = null,
        val noBorderModifier: Boolean = false,
        val onSelectionContent: @Composable DemoPageFrameScope.(String) -> Unit
)
