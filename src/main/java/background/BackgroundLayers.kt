package background

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import app.lane.TVImage
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior

/** The page background's layers (its image, the theme image, the gradient over them). */
object BackgroundLayers

/**
 * The page background: the theme's image under the page's [imageUrl], both filling the screen, with
 * a gradient from [gradientColor] (left) to transparent over them; nothing while not [visible] or
 * without an image. [behavior] and [pageFocusState] tell which section shows it (stage or lane).
 */
@Composable
fun BackgroundLayers.BackgroundImageLayer(
    modifier: Modifier,
    behavior: Behavior,
    imageUrl: String,
    pageFocusState: PageFocusState,
    visible: Boolean,
    themeImageUrl: String?,
    gradientColor: Color?,
) {
    if (!visible || (imageUrl.isEmpty() && themeImageUrl.isNullOrEmpty())) return
    Box(modifier.fillMaxSize()) {
        if (!themeImageUrl.isNullOrEmpty()) {
            TVImage(Modifier.fillMaxSize(), url = themeImageUrl, contentScale = ContentScale.Crop)
        }
        if (imageUrl.isNotEmpty()) {
            TVImage(Modifier.fillMaxSize(), url = imageUrl, contentScale = ContentScale.Crop)
        }
        if (gradientColor != null) {
            Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(gradientColor, Color.Transparent))))
        }
    }
}
