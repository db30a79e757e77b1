package app.stage.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.molecules.preview.Previews

/** The stage as the regular stage demos name it: its data forms and (stage package) its render forms. */
object StagePreview {
    object StageData {
        /** The regular stage of [stages]. */
        fun RegularStageData(stages: List<Previews.PreviewState.Stage>) = StageState.StageData.RegularStageData(stages)
    }
}

/** The stage in the LTV stage demo's call form: [navIdentifier] is its id. */
@Composable
fun StageState.Render(modifier: Modifier, navIdentifier: String, stageData: State<StageState.StageData>, focusState: State<PageFocusState>) =
    render(modifier = modifier, id = navIdentifier, stageData = stageData, focusState = focusState)
