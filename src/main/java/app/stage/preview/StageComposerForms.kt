package app.stage.preview

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.compose.runtime.composeWith
import de.meldalio.android.compose.ui.Global.PageFocusState

// In a file of its own: its JVM signature is that of the compiled composable render(modifier, id, ...).
/**
 * The stage in the form the catalog's compiled stage lambda calls it, with the [composer] it is
 * handed: [navigationId] is its id, [pageFocusState] its focus; [changed] and [mask] are the
 * compiled call's change and default bits (the stage composes afresh).
 */
fun StageState.render(
    modifier: Modifier,
    navigationId: String,
    stageData: State<StageState.StageData>,
    pageFocusState: State<PageFocusState>,
    composer: Composer,
    changed: Int,
    mask: Int,
) = composeWith(composer) { render(modifier = modifier, id = navigationId, stageData = stageData, focusState = pageFocusState) }
