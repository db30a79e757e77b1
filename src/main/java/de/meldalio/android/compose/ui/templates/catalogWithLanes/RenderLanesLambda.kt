package de.meldalio.android.compose.ui.templates.catalogWithLanes

import app.stage.preview.StageState
import androidx.compose.runtime.MutableState as f0_2
import androidx.compose.runtime.State as j1_2
import androidx.compose.runtime.Composer as k_2
import de.meldalio.android.compose.ui.Global.PageFocusState
import androidx.compose.animation.core.MutableTransitionState as Q_2

internal class RenderLanesLambda(
    private val stageData: j1_2<StageState.StageData>,
    private val pageFocusState: f0_2<PageFocusState>,
    private val sections: Q_2<CatalogWithLanes.Constants.CatalogWithLanesSections>
) : (k_2, Int) -> Unit {

    fun renderContent(composer: k_2, changed: Int) {
        // When the bits of changed under 0x0B equal 2 and composer.t() is true, only composer.B()
        // runs.
        return if (changed and 0x0B == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The incoming changed is not forwarded. A value derived from Q_2.d, shifted left six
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

    override fun invoke(composer: k_2, changed: Int) {
        renderContent(composer, changed)
    }
}
