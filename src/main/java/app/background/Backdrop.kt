package app.background

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.lane.TVImage
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior

/** A page's own backdrop: the image drawn behind a template's content. */
object Backdrop

/**
 * Draws [imageUrl] (or, when it is blank, the [imageData] image) as the page's backdrop, cropped
 * to the page width from its top end, as the detail page draws its background. Nothing is drawn
 * when neither is set. [behavior] and [targetFocus] name the page part the backdrop belongs to.
 */
@Composable
fun Backdrop.renderBackgroundImage(
    behavior: Behavior,
    imageUrl: String,
    targetFocus: PageFocusState,
    imageData: String?,
) {
    val url = imageUrl.ifBlank { imageData.orEmpty() }
    if (url.isNotBlank()) {
        TVImage(Modifier.fillMaxWidth(), url, alignment = Alignment.TopEnd, contentScale = ContentScale.Crop)
    }
}

/** [renderBackgroundImage] in the BelviLia grid's call form: [url] first, then the theme's image [themeResId]. */
@Composable
fun Backdrop.renderBackgroundImage(url: String, focusState: PageFocusState, behavior: Behavior, themeResId: String?) =
    renderBackgroundImage(behavior = behavior, imageUrl = url, targetFocus = focusState, imageData = themeResId)
