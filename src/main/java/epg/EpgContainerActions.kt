package epg

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import compose.router.RouteScope
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.router.BaseIntentType
import epg.grid.EpgGridItem
import keyevent.VirtualKeyEvent
import valraren.PageMonitoringData

/**
 * GUIDE on the open EPG page closes it again, once the page is resumed (the delayed lifecycle
 * state); before that the key is left to others.
 */
internal class EpgContainerGuideAction(
    private val guideVisible: State<Boolean>,
    private val route: RouteScope<MainRouterIntent, EpgPageIntent>
) : (VirtualKeyEvent) -> Boolean {
    override fun invoke(event: VirtualKeyEvent): Boolean {
        if (!guideVisible.value) return false
        route.history.startIntentAsync(type = BaseIntentType.Backward)
        return true
    }
}

/**
 * Channel up/down are taken on the EPG page and do nothing there.
 */
internal object EpgContainerNoOp : (VirtualKeyEvent) -> Boolean {
    override fun invoke(event: VirtualKeyEvent): Boolean = true
}

/**
 * A listing that gets focus shows the grid (the page holds an EPG) and asks the model for the
 * listing's preview.
 */
internal class EpgContainerPageAction(
    private val visible: MutableState<Boolean>,
    private val monitoringData: PageMonitoringData,
    private val model: EpgPageModel
) : (EpgGridItem<EpgGridDataItem>) -> Unit {
    override fun invoke(item: EpgGridItem<EpgGridDataItem>) {
        visible.value = false
        model.selectDataItem(item.data)
    }
}
