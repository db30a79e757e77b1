/*
 * A key handler that, only while the captured hasFocus flag is false, launches laneSwitchCoroutine
 * in the given scope and consumes the event. The flag is fixed when the instance is built and is
 * not read again from state.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import app.navigation.layer.ContainerScope
import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaneSwitchLambda(
    private val hasFocus: Boolean,
    private val scope: CoroutineScope,
    private val catalog: State<CatalogWithLanes.CatalogWithLanesData<*>>,
    private val lanesScroll: ScrollState,
    private val fenveLorScroll: ScrollState,
    private val container: ContainerScope
) : (VirtualKeyEvent) -> Boolean {

    override fun invoke(event: VirtualKeyEvent): Boolean {
        // The handler returns false, so the event is not consumed.
        if (hasFocus) return false

        scope.launch {
            laneSwitchCoroutine(
                catalog = catalog,
                lanesScroll = lanesScroll,
                fenveLorScroll = fenveLorScroll,
                container = container
            )
        }
        // True is returned before the launched scrolls and focus request have run.
        return true
    }
}
