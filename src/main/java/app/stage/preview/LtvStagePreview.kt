/*
 * Renders an LTV stage by turning its single preview into a one-element list of stage previews and
 * passing it to the shared preview renderer. The conversion runs on every recomposition because
 * its result is not remembered.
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
    dataItem: StageState.StageData.LtvStageData,
    focusState: State<PageFocusState>
) {
    // The debug log call fires only when logging is enabled in the flags, a handler is installed
    // and the logger level is DEBUG or lower.
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val handler = Logger.handler
        if (handler != null && Logger.level <= Logger.Level.DEBUG) {
            handler("O_Stage_LTV", "render", null, null, true)
        }
    }

    Previews.render(
        modifier = modifier,
        id = id,
        previewData = dataItem.previewData.toPreviewItems(),
        focusState = focusState
    )
}

// Wraps the program preview into the single channel preview shown on the stage
private fun Previews.PreviewState.StageLTV.toPreviewItems(): List<Previews.PreviewState.Stage> {
    // Title, id and laneId pass through unchanged, the channel logo becomes the artwork, and the
    // single button becomes the only entry in buttons.
    return listOf(
        Previews.PreviewState.Stage(
            title = title,
            artwork = channelLogoUrl,
            partnerLogoUrl = "",
            description = "",
            buttons = listOf(button),
            id = id,
            laneId = laneId
        )
    )
}
