package widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.lane.ImageScaleOptions
import app.lane.TVImage
import de.meldalio.android.compose.foundation.ScaleAspectRatio

/** The size an image is scaled to (either side may be left open), in the call form the list rows use. */
fun ImageSize(width: Dp? = null, height: Dp? = null, scaleAspectRatio: ScaleAspectRatio = ScaleAspectRatio.Keep) =
    ImageScaleOptions(width, height, scaleAspectRatio)

/** The image at [url], scaled to [size], through the app's image loader. */
@Composable
fun UrlImage(modifier: Modifier = Modifier, url: String, size: ImageScaleOptions, alignment: Alignment = Alignment.Center) =
    TVImage(modifier, url, options = size, alignment = alignment)
