package de.meldalio.android.compose.navigation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.navigation.layer.NavigationOverrides
import focus.Focus

/**
 * A list [id] of focusable entries in a column (the search history), scrolled as the focus moves
 * where [isScrollable]; [neighbors] lead the focus out of it.
 */
@Composable
fun Focus.NavigationList(
    id: String,
    isScrollable: Boolean,
    neighbors: NavigationOverrides,
    content: @Composable ContainerScope.() -> Unit,
) = LayerScope.Container(id = id, overrides = neighbors) {
    Column(if (isScrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier) { content() }
}
