/*
 * Renders a regular stage by handing its list of stage previews straight to the shared preview
 * renderer with the given id and focus state, after an optional debug log entry. Unlike the LTV
 * path, no conversion happens, because the data already holds stage previews.
 */
package app.stage.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.configuration.AppContext
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.preview.render
import de.meldalio.util.log.Logger

@Composable
fun StageState.render(
    modifier: Modifier = Modifier,
    id: String,
    dataItem: StageState.StageData.RegularStageData,
    focusState: State<PageFocusState>
) {
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val handler = Logger.handler
        if (handler != null && Logger.level <= Logger.Level.DEBUG) {
            handler("O_Stage_Regular", "render", null, null, true)
        }
    }

    Previews.render(
        modifier = modifier,
        id = id,
        previewData = dataItem.previewData,
        focusState = focusState
    )
}
