/*
 * Reacts to a focus component by marking the page as on the stage, setting the selected index to
 * the Stage section's ordinal and targeting the Stage section in the transition state. It then
 * launches the stage animation. The component argument is not read.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import app.navigation.layer.FocusComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import de.meldalio.android.compose.ui.Global.PageFocusState
import androidx.compose.animation.core.MutableTransitionState

internal class StageOpenLambda(
    private val pageFocusState: MutableState<PageFocusState>,
    private val selectedIndex: MutableState<Int>,
    private val sections: MutableTransitionState<CatalogWithLanes.Constants.CatalogWithLanesSections>,
    private val scope: CoroutineScope,
    private val animate: suspend (Offset?, Float) -> Unit
) : (FocusComponent) -> Unit {

    fun onStageOpened(it: FocusComponent) {
        pageFocusState.value = PageFocusState.OnStage
        selectedIndex.value = CatalogWithLanes.Constants.CatalogWithLanesSections.Stage.ordinal
        // All three state writes happen synchronously, before the animation coroutine is launched,
        // so the new target is already set when animate runs.
        sections.targetState = (CatalogWithLanes.Constants.CatalogWithLanesSections.Stage)

        scope.launch {
            animateStageCoroutine(animate = animate)
        }
    }

    override fun invoke(component: FocusComponent) {
        onStageOpened(component)
    }
}
