package backgroundimage

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.background2.BackgroundImage
import app.background2.PageBackgrounds
import de.meldalio.android.compose.ui.Global
import de.meldalio.android.compose.ui.background.Behavior

/** A page's stage background image, in the templates' call form `Background.render(...)`. */
object Background

/** Draws [imageUrl] as the page background for [behavior] and focus [pageState], inside [modifier]. */
@Composable
fun Background.render(modifier: Modifier, behavior: Behavior, imageUrl: String, pageState: Global.PageFocusState) =
    Box(modifier) { PageBackgrounds.BackgroundImage(behavior, imageUrl, pageState) }
