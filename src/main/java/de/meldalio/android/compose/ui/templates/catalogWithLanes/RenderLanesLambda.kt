/*
 * A composable content lambda that either skips its group or draws the catalog lanes through
 * renderCatalogLanes, using the captured stage data, page focus state and section transition
 * state.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import app.stage.preview.StageState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Composer
import de.meldalio.android.compose.ui.Global.PageFocusState
import androidx.compose.animation.core.MutableTransitionState

internal class RenderLanesLambda(
    private val stageData: State<StageState.StageData>,
    private val pageFocusState: MutableState<PageFocusState>,
    private val sections: MutableTransitionState<CatalogWithLanes.Constants.CatalogWithLanesSections>
) : (Composer, Int) -> Unit {

    fun renderContent(composer: Composer, changed: Int) {
        // The group is skipped only when changed masked with 0x0B is exactly 0x2 and the composer
        // is skipping. For example, 0x2 skips, but 0x3 does not, because bit 0 is set. The else
        // branch passes 0 shl 6, which is 0.
        return if (changed and 0x0B == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The incoming changed is not forwarded. A value derived from MutableTransitionState.d, shifted left six
            // bits, is passed instead.
            renderCatalogLanes(
                stageData = stageData,
                pageFocusState = pageFocusState,
                sections = sections,
                composer = composer,
                changed = 0 shl 6
            )
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        renderContent(composer, changed)
    }
}
