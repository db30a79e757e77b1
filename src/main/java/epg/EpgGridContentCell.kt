package epg

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import app.navigation.layer.ScopedFocusComponent
import de.meldalio.android.compose.grid.EpgGridFocusManager
import de.meldalio.android.compose.grid.EpgGridScrollAxis
import epg.grid.EpgGridScroller
import epg.grid.renderEpgGrid

/**
 * The grid cell of the EPG page's focus element: the listings (focusable, OK goes to [onKey]), the
 * channel column and the time header beside them, scrolled together by one scroller, with the
 * now marker and the focused day's date.
 */
internal class EpgGridContent(
    private val focusContext: EpgGridFocusManager<EpgGridDataItem>,
    private val scope: BoxScope,
    private val model: EpgPageModel,
    private val onKey: OkKeyHandler,
    private val channelInputRow: MutableState<String?>
) {
    @Composable
    operator fun invoke(cell: ScopedFocusComponent) {
        val metrics = EpgLayoutDefaults.gridMetrics
        val inputRow = remember { derivedStateOf { channelInputRow.value ?: "" } }
        EpgGridScroller(focusContext.model.gridPosition.value) { scrollerState -> with(scope) {
            EpgPageDate(
                Modifier.align(Alignment.TopStart).height(EpgLayoutDefaults.headerHeight),
                focusContext.model,
                model
            )
            renderEpgGrid(
                with(cell) { Modifier.modifyFocus() }.align(Alignment.BottomEnd).graphicsLayer(clip = true),
                model.gridSections.value,
                metrics,
                scrollerState,
                focusData = focusContext.model.focusData.value,
                nowData = model.focusedTime.value,
                onRetrieveData = { model.fillMissingData(it) },
                onItemFocused = onKey,
                itemRenderer = EpgGridComposables.gridItemContent,
            )
            // Channel column: scrolls with the rows only.
            renderEpgGrid(
                Modifier.align(Alignment.BottomStart).graphicsLayer(clip = true),
                model.channelSections.value,
                metrics.copy(windowWidth = EpgLayoutDefaults.channelColumnWidth),
                scrollerState.copy(axis = EpgGridScrollAxis.AxisY),
                focusData = focusContext.model.focusData.value?.let { it.copy(itemId = it.rowId) },
                itemRenderer = { modifier, item -> ChannelItem(modifier, item, inputRow) },
            )
            // Time header: scrolls with the time only.
            renderEpgGrid(
                Modifier.align(Alignment.BottomEnd).offset(y = -metrics.totalHeight).graphicsLayer(clip = true),
                model.timeSections.value,
                metrics.copy(rowCount = 1),
                scrollerState.copy(axis = EpgGridScrollAxis.AxisX),
                itemRenderer = EpgGridComposables.gridRecordingItemContent,
            )
            TimeIndicator(
                Modifier.align(Alignment.BottomEnd).width(metrics.windowWidth).fillMaxWidth(),
                scrollerState,
                model.focusedTime.value
            )
        } }
    }
}
