/*
 * Opens the stage when the header calls back: focus goes above the stage, the Stage section
 * becomes both the stage index and the transition target, and the progress animation is reset. The
 * FocusNode argument is not read.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.templates.catalogWithLanes.CatalogWithLanes.Constants.CatalogWithLanesSections
import app.navigation.layer.FocusNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.animation.core.MutableTransitionState

internal class StageSwipeHandler(
    private val focusState: MutableState<PageFocusState>,
    private val stageIndex: MutableState<Int>,
    private val sections: MutableTransitionState<CatalogWithLanesSections>,
    private val scope: CoroutineScope,
    private val progressAnimation: suspend (Offset?, Float) -> Unit
) : (FocusNode) -> Unit {
    override fun invoke(node: FocusNode) {
        focusState.value = PageFocusState.AboveStage
        val section = CatalogWithLanesSections.Stage
        stageIndex.value = section.ordinal
        sections.targetState = section
        // Launched in the given scope, so the reset to 0f with a null offset runs after these
        // state writes.
        scope.launch(block = StageProgressCoroutine(progressAnimation)::invokeSuspend)
    }
}
