/*
 * Chooses how to draw the stage from the current stage data. No-action, LTV and regular data each
 * go to their own renderer, while empty data draws nothing. Reading stageData.value inside the
 * composable means a change of state recomposes this dispatcher and switches renderers.
 */
package app.stage.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.configuration.AppContext
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.util.log.Logger

@Composable
fun StageState.render(
    modifier: Modifier = Modifier,
    id: String,
    stageData: State<StageState.StageData>,
    focusState: State<PageFocusState>
) {
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val handler = Logger.handler
        if (handler != null && Logger.level <= Logger.Level.DEBUG) {
            handler("O_Stage", "render", null, null, true)
        }
    }

    // Empty data and any other subtype fall to the empty branch and draw nothing.
    when (val action = stageData.value) {
        is StageState.StageData.NoActionStageData -> {
            StageState.render(
                modifier = modifier,
                dataItem = action,
                focusState = focusState
            )
        }

        is StageState.StageData.LtvStageData -> {
            // The suffix keeps the LTV and regular ids apart for the same base id, and the
            // no-action renderer takes no id.
            StageState.render(
                modifier = modifier,
                id = "${id}_ltvStage",
                dataItem = action,
                focusState = focusState
            )
        }

        is StageState.StageData.RegularStageData -> {
            StageState.render(
                modifier = modifier,
                id = "${id}_regularStage",
                dataItem = action,
                focusState = focusState
            )
        }

        else -> {}
    }
}
