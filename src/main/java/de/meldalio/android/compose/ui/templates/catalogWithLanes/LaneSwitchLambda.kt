package de.meldalio.android.compose.ui.templates.catalogWithLanes

import F5.VirtualKeyEvent
import H5.ContainerScope
import J.j1_2
import Me.M_2
import Me.d
import w.L_2

internal class LaneSwitchLambda(
    private val hasFocus: Boolean,
    private val scope: M_2,
    private val catalog: j1_2<CatalogWithLanes.CatalogWithLanesData>,
    private val lanesScroll: L_2,
    private val fenveLorScroll: L_2,
    private val container: ContainerScope
) : (VirtualKeyEvent) -> Boolean {

    override fun invoke(event: VirtualKeyEvent): Boolean {
        // If hasFocus is already set, the event returns false and nothing is scheduled.
        if (hasFocus) return false

        scope.d {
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
