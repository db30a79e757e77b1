/*
 * Fills the lane column in order: the stage section when nothing is selected, then the lanes
 * section, then a fixed spacer. All states it holds are passed on to those sections unchanged; it
 * only decides which of them are shown.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.configuration.AppContext
import androidx.compose.ui.geometry.Offset
import config.appComponent
import config.logConfig
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.templates.catalogWithLanes.CatalogWithLanes.Constants.CatalogWithLanesSections
import de.meldalio.util.log.Logger
import focus.FocusTracker
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer

internal class ScrollableColumnContent(
    private val hasSelection: Boolean,
    private val stageIndex: MutableState<Int>,
    private val sections: MutableTransitionState<CatalogWithLanesSections>,
    private val progressAnimation: suspend (Offset?, Float) -> Unit,
    private val data: State<CatalogWithLanes.CatalogWithLanesData<*>>,
    private val focusState: MutableState<PageFocusState>,
    private val laneStateB: ScrollState,
    private val indexState: MutableState<Int>,
    private val selection: FocusTracker<Int>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The level 5 render trace needs the debug config on, a printer set and a logger level of
        // DEBUG or lower.
        if (logConfig(appComponent(AppContext)).isDebugEnabled()) {
            val logger = Logger.Companion
            val printer = logger.printer
            if (printer != null && logger.level <= Logger.Level.DEBUG) {
                printer("T_CatalogWithLanes", "CatalogWithLanesImplementation - render - level 5", null, null, true)
            }
        }
        // With a selection the stage section is left out, so the lanes start at the top of the
        // column.
        if (!hasSelection) {
            StageSection(stageIndex, sections, progressAnimation, data, focusState, laneStateB, indexState, selection)
        }
        // LanesSection is told about the selection too, even though it is always shown.
        LanesSection(stageIndex, sections, progressAnimation, data, focusState, selection, hasSelection)
        // 300.dp / 2 adds 150.dp of empty height after the lanes, inside the scrolled column.
        Spacer(Modifier.requiredHeight(300.dp / 2))
    }
}
