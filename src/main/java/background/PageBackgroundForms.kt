package background

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.background2.BackgroundImage
import app.background2.PageBackgrounds
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior

/** The page background as the regular stage demo names it. */
object PageBackground

/**
 * The page background image [imageUrl] laid out by [behavior] for the focus [pageFocusState] (app.background2's);
 * the page colour is the theme's, so [backgroundColor] has no slot.
 */
@Composable
fun PageBackground.RenderBackgroundForPageFocus(behavior: Behavior, imageUrl: String, pageFocusState: PageFocusState, backgroundColor: Color) =
    PageBackgrounds.BackgroundImage(source = behavior, currentValue = imageUrl, state = pageFocusState)
