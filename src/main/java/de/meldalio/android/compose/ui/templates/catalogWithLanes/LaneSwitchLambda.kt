package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.foundation.ScrollState as L_2
import androidx.compose.runtime.State as j1_2
import app.navigation.layer.ContainerScope
import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope as M_2
import kotlinx.coroutines.launch

internal class LaneSwitchLambda(
    private val hasFocus: Boolean,
    private val scope: M_2,
    private val catalog: j1_2<CatalogWithLanes.CatalogWithLanesData<*>>,
    private val lanesScroll: L_2,
    private val fenveLorScroll: L_2,
    private val container: ContainerScope
) : (VirtualKeyEvent) -> Boolean {

    override fun invoke(event: VirtualKeyEvent): Boolean {
        // If hasFocus is already set, the event returns false and nothing is scheduled.
        if (hasFocus) return false

        scope.launch {
            laneSwitchCoroutine(
                catalog = catalog,
                lanesScroll = lanesScroll,
                fenveLorScroll = fenveLorScroll,
                container = container
            )
        }
        // This returns true for every event while hasFocus is false.
        return true
    }
}
