/*
 * Answers whether the stage header may act: true unless the page focus is BelowStage while the
 * catalog row is not an EmptyRow.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import de.meldalio.android.compose.ui.Global.PageFocusState
import fenvelor.FenveLor.Row

internal class BelowStageCheck(
    private val focusState: MutableState<PageFocusState>,
    private val fenveLor: State<CatalogWithLanes.CatalogWithLanesData<*>>,
) : () -> Boolean {
    /**
     * Reads both states, so a derivedStateOf built on it recomputes when either one changes.
     */
    override fun invoke(): Boolean =
        (focusState.value != PageFocusState.BelowStage ||
                fenveLor.value.fenveLor is Row.EmptyRow<*>)
}
