package app.lane

/** The appassets URL of the asset [name], which RestClientAssets serves from the app's assets. */
fun resourceUrl(name: String): String = "https://appassets.androidplatform.net/Images/$name"

/** The URL of the drawable [id]: TVImage loads `res://<id>` from the app's resources. */
fun resourceUrl(id: Int): String = "res://$id"

/**
 * The image [url] in the page backdrop's form: scaled to [scaling] in [format]; a [background] image
 * (or one that [favorColors]) also has its colour sampled.
 */
@androidx.compose.runtime.Composable
fun renderUrl(
    url: String,
    scaling: ImageScaleOptions,
    format: de.meldalio.android.compose.foundation.OutImageFormat?,
    favorColors: Boolean,
    background: Boolean,
    content: @androidx.compose.runtime.Composable (androidx.compose.runtime.State<ImageLoadState>) -> Unit,
) = drawImage(url = url, options = scaling, format = format, enableImageColor = background || favorColors, content = content)

/**
 * The image [url] in the image demo's form: [ignoreCircuitImageService] loads it as it is, past the image
 * scaling service; [content] draws each load state.
 */
@androidx.compose.runtime.Composable
fun renderUrl(
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    url: String,
    ignoreCircuitImageService: Boolean = false,
    content: @androidx.compose.runtime.Composable (androidx.compose.runtime.State<ImageLoadState>) -> Unit,
) = drawImage(modifier = modifier, url = url, disableScaling = ignoreCircuitImageService, content = content)
