package de.meldalio.android.compose.ui.templates.catalogWithLanes

import G6.StageState
import J.f0_2
import J.j1_2
import J.k_2
import de.meldalio.android.compose.ui.Global.PageFocusState
import v.Q_2

internal class RenderLanesLambda(
    private val stageData: j1_2<StageState.StageData>,
    private val pageFocusState: f0_2<PageFocusState>,
    private val sections: Q_2<CatalogWithLanes.Constants.CatalogWithLanesSections?>
) : (k_2, Int) -> Unit {

    fun renderContent(composer: k_2, changed: Int) {
        // When the bits of changed under 0x0B equal 2 and composer.t() is true, only composer.B()
        // runs.
        return if (changed and 0x0B == 0x2 && composer.t()) {
            composer.B()
        } else {
            // The incoming changed is not forwarded. A value derived from Q_2.d, shifted left six
            // bits, is passed instead.
            renderCatalogLanes(
                stageData = stageData,
                pageFocusState = pageFocusState,
                sections = sections,
                composer = composer,
                changed = Q_2.d shl 6
            )
        }
    }

    override fun invoke(composer: k_2, changed: Int) {
        renderContent(composer, changed)
    }
}
