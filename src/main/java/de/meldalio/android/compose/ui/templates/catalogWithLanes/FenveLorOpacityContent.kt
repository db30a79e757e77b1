/*
 * Renders the editable Personal Bar inside a monitoring layout fixed at Y position 1, feeding it
 * the catalog's bar data and a shared scroll state. A detail selected in the bar is written into
 * the shared selected index. Focus inside the bar updates the shared page focus state.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import de.meldalio.android.compose.ui.Global
import fenvelor.FenveLor as Lanes
import fenvelor.renderFenveLor
import app.monitoring.context.BaseAttribute
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope
import valraren.ValraRenScreen
import androidx.compose.foundation.ScrollState

/** Renders the Personal Bar lane. */
internal class FenveLorOpacityContent(
    private val catalog: State<CatalogWithLanes.CatalogWithLanesData<*>>,
    private val selectedIndex: MutableState<Int>,
    private val scrollState: ScrollState,
    private val pageFocusState: MutableState<Global.PageFocusState>,
) {
    @Composable
    operator fun DemoPageFrameScope.invoke() {
        // Personal Bar
        ValraRenScreen.ValraRenLayout(
            baseAttributes = listOf(
                BaseAttribute.ItemPositionYAttribute(1)
            )
        ) {
            // A null detail id from the bar resets the selected index to 0; the lane id comes from
            // the catalog constants.
            Lanes.renderFenveLor(
                laneId = getFenveLorNavigationId(CatalogWithLanes.Constants),
                fenveLorData = catalog.value.fenveLor,
                scrollState = scrollState,
                isEditable = true,
                setSelectedDetailId = { selectedIndex.value = it ?: 0 },
                onFocus = remember(pageFocusState) {
                    {
                        // Focus anywhere in the bar marks the page as OnFenveLor.
                        pageFocusState.value = Global.PageFocusState.OnFenveLor
                    }
                },
            )
        }
    }
}
