package de.meldalio.android.compose.navigation

import androidx.compose.runtime.Composable
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import root.RootNavigation

/**
 * A page of the root navigation: its content in a container named [key]; BACK runs [onBack] and goes on to the pages
 * around it (the route leaves).
 */
@Composable
fun RootNavigation.ComposePage(key: String, onBack: () -> Unit, content: @Composable () -> Unit) =
    LayerScope.Container(id = key) {
        LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) { onBack(); false }
        content()
    }
