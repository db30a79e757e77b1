/*
 * Stores page and player backgrounds in shared Compose state. After either update it sets layer
 * visibility from both values: show() only when both are Hidden, otherwise hide().
 */
package app.background

import app.navigation.layer.FocusItem
import layers.LayerController

internal class BackgroundLayer(
    layerComponent: FocusItem,
) : LayerController(
    layerComponent = layerComponent,
),
    BackgroundService {

    val states = BackgroundStates()

    override fun updatePlayer(newData: BackgroundState.Player?) {
        // A null update becomes Hidden, so the stored state is never null.
        states.playerState.value = newData ?: BackgroundState.Hidden
        if (states.pageState.value is BackgroundState.Hidden && states.playerState.value is BackgroundState.Hidden) show() else hide()

    }

    override fun updatePage(newData: BackgroundState.Page?) {
        states.pageState.value = newData ?: BackgroundState.Hidden
        if (states.pageState.value is BackgroundState.Hidden && states.playerState.value is BackgroundState.Hidden) show() else hide()
    }
}
