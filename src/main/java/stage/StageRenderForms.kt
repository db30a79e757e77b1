package stage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.stage.preview.StagePreview
import app.stage.preview.StageState
import app.stage.preview.render as renderStage
import de.meldalio.android.compose.ui.Global.PageFocusState

/*
 * The stage organism (app.stage.preview) in the stage demos' call forms (no file held the `stage` package).
 */

/** The stage [stage] under the id [focusComponentModifier], as the no-action stage demo calls it. */
@Composable
fun StageState.render(modifier: Modifier, focusComponentModifier: String, stage: State<StageState.StageData>, pageFocusState: State<PageFocusState>) =
    renderStage(modifier = modifier, id = focusComponentModifier, stageData = stage, focusState = pageFocusState)

/** The stage [stageData] under the id [itemIdentifier], as the regular stage demo calls it. */
@Composable
fun StagePreview.render(modifier: Modifier, itemIdentifier: String, stageData: State<StageState.StageData>, pageFocusState: State<PageFocusState>) =
    StageState.renderStage(modifier = modifier, id = itemIdentifier, stageData = stageData, focusState = pageFocusState)
