package app.lane

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntSize
import app.configuration.ConfigurationRegistry
import app.configuration.AppContext
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import de.meldalio.android.compose.foundation.themeStateProvider as LocalImageLoader
import de.meldalio.android.compose.foundation.OutImageFormat
import de.meldalio.android.compose.foundation.ScaleAspectRatio
import de.meldalio.android.testing.TestTags
import de.meldalio.util.log.Logger
import app.config.model.ImageScaleConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.zennezo.withQueryParams
import testing.applyTestTag
import urlutils.isAppAssetUrl
import urlutils.isResUrl
import java.net.URI
import kotlin.coroutines.cancellation.CancellationException

private val resPattern = Regex("^res://(\\d*)\\b")

/**
 * Shared default used by the public entry points and resolveImageUrls callers; it only fixes the
 * aspect ratio to Keep.
 */
private val defaultOptions = ImageScaleOptions(aspectRatio = ScaleAspectRatio.Keep)

/**
 * Thin wrapper around drawImage whose content is drawLoadedImage, so nothing is drawn until the
 * load state carries a painter.
 */
@Composable
fun TVImage(
    modifier: Modifier = Modifier,
    url: String,
    options: ImageScaleOptions = defaultOptions,
    disableScaling: Boolean = false,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.FillWidth,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
    format: OutImageFormat? = null,
    reloadOnSizeChange: Boolean = false,
    showLoading: Boolean = true,
    tags: TestTags? = null,
) {
    drawImage(
        modifier,
        url,
        options,
        disableScaling,
        format,
        reloadOnSizeChange,
        showLoading,
        tags = tags,
    ) { imageData ->
        drawLoadedImage(imageData, alignment, contentScale, alpha, colorFilter)
    }
}

/**
 * Public entry that lets callers supply their own content; content receives the State rather than
 * its value, so reads inside it follow later loads.
 */
@Composable
fun drawImage(
    modifier: Modifier = Modifier,
    url: String,
    options: ImageScaleOptions = defaultOptions,
    disableScaling: Boolean = false,
    format: OutImageFormat? = null,
    reloadOnSizeChange: Boolean = false,
    showLoading: Boolean = true,
    enableImageColor: Boolean = false,
    tags: TestTags? = null,
    content: @Composable (State<ImageLoadState>) -> Unit,
) {
    // Debug logging needs both the app's composable flag and a logger handler at DEBUG level or
    // below.
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val log = Logger.handler
        if (log != null && Logger.level <= Logger.Level.DEBUG) {
            log("TVImage", "render url: $url", null, null, true)
        }
    }
    // Resource URLs are checked first. An empty URL falls through to a Spacer that still takes the
    // modifier, so the layout keeps its size.
    if (url.isResUrl()) {
        drawResourceImage(modifier, url, content)
    } else if (url.isNotEmpty()) {
        // The test tag is attached only on the network path; resource images and the Spacer get
        // none.
        val mod = modifier.semantics { applyTestTag(tags) }
        renderImageCore(
            mod,
            url,
            options,
            disableScaling,
            format,
            showLoading,
            enableImageColor,
            reloadOnSizeChange,
            content,
        )
    } else {
        Spacer(modifier)
    }
}

@Composable
private fun renderImageCore(
    modifier: Modifier,
    url: String,
    options: ImageScaleOptions,
    disableScaling: Boolean,
    format: OutImageFormat? = null,
    showLoading: Boolean,
    enableImageColor: Boolean,
    reloadOnSizeChange: Boolean = false,
    content: @Composable (State<ImageLoadState>) -> Unit,
) {
    val density = LocalDensity.current
    val loader = LocalImageLoader.current
    // Scaling needs every check to pass: caller allows it, not an app asset, scaling config
    // present and enabled, URL not blacklisted and not marked unscalable.
    val isScalingEnabled = !disableScaling && !url.isAppAssetUrl() &&
        ConfigurationRegistry.imageScale?.enabled == true &&
        ConfigurationRegistry.imageScale?.isBlackListed(url) != true &&
        !with(ImageScaleConfig) { url.isUnscalable() }
    // The unscalable prefix is removed before loading, while the untouched url is kept for
    // SuccessImage and log messages.
    val strippedUrl = with(ImageScaleConfig) { url.removeUnscalablePrefix() }
    BoxWithConstraints(modifier) {
        // Scaled images use the configured size, otherwise the bounded constraints
        val requestedSize = remember(density, constraints, options, isScalingEnabled) {
            // Example: options.width of 200.dp at density 2 gives 400 px; without scaling, a
            // bounded maxWidth of 1920 is used as is; an unbounded width gives 0, which
            // resolveImageUrls leaves out of the query.
            val revisedWidth = if (isScalingEnabled && options.width != null) {
                with(density) { options.width.roundToPx() }
            } else if (constraints.hasBoundedWidth) {
                constraints.maxWidth
            } else {
                0
            }
            val revisedHeight = if (isScalingEnabled && options.height != null) {
                with(density) { options.height.roundToPx() }
            } else if (constraints.hasBoundedHeight) {
                constraints.maxHeight
            } else {
                0
            }
            IntSize(revisedWidth, revisedHeight)
        }
        // The size only triggers a new lookup when reloading on size changes is wanted
        val sizeKey = remember(requestedSize) {
            if (reloadOnSizeChange) requestedSize else null
        }
        // Yields either a ready state from the cache or the URLs still to fetch, never both, and
        // is recomputed only when one of its keys changes.
        val (cachedState, urlsToLoad) = remember(strippedUrl, options, isScalingEnabled, sizeKey) {
            val urls = if (isScalingEnabled) {
                val (imageUrl, colorUrl) = resolveImageUrls(
                    strippedUrl,
                    options,
                    requestedSize,
                    format,
                    enableImageColor,
                )
                ImageLoaderUrls(imageUrl, colorUrl)
            } else {
                ImageLoaderUrls(strippedUrl, null)
            }
            // Fast path (sync cache hit) — render with no state transition
            val fromCache = loader.load(urls)
            if (fromCache != null) {
                ImageLoadState.SuccessImage(url, fromCache.getOrDecodeBitmap(), fromCache.color) to null
            } else {
                null to urls
            }
        }
        // Created once for this box; when the keys change later, the new cached state is written
        // into it during composition just below.
        val boxState = remember { mutableStateOf<ImageLoadState>(cachedState ?: ImageLoadState.Empty) }
        if (cachedState != null) {
            boxState.value = cachedState
        } else if (urlsToLoad != null) {
            // Keyed on the URLs, so new URLs cancel the running load and start another; a cache
            // hit skips the effect entirely.
            LaunchedEffect(urlsToLoad) {
                try {
                    // When showLoading is false, the previous state stays visible until the new
                    // result replaces it.
                    if (showLoading) {
                        boxState.value = ImageLoadState.Loading
                    }
                    // Fetching and decoding run on Dispatchers.Default; only the finished
                    // SuccessImage is assigned back to the shared state.
                    boxState.value = withContext(Dispatchers.Default) {
                        val loaded = loader.loadSuspend(urlsToLoad)
                        val bitmap = loaded.getOrDecodeBitmap()
                        // A requested dimension of 0 (unbounded constraint) makes any bitmap count
                        // as larger, e.g. requested 400x0 logs for every image; the message prints
                        // height before width.
                        if (bitmap.height > requestedSize.height || bitmap.width > requestedSize.width) {
                            val log = Logger.handler
                            if (log != null && Logger.level <= Logger.Level.DEBUG) {
                                log(
                                    "TVBitmapImage",
                                    "The image (" + bitmap.height + "x" + bitmap.width +
                                        ") is larger than requested (" + requestedSize.height + "x" +
                                        requestedSize.width + "). Image: " + url,
                                    null,
                                    null,
                                    null,
                                )
                            }
                        }
                        ImageLoadState.SuccessImage(url, bitmap, loaded.color)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    boxState.value = ImageLoadState.Error
                }
            }
        }
        // Keyed on Unit, so this runs once when the box leaves composition: a successful image
        // gets startAnimation, then the state is reset to Empty.
        DisposableEffect(Unit) {
            onDispose {
                (boxState.value as? ImageLoadState.SuccessImage)?.startAnimation()
                boxState.value = ImageLoadState.Empty
            }
        }
        // Passing the State object keeps reads inside content subscribed to later updates.
        content(boxState)
    }
}

/**
 * Draws only PainterState values; Empty, Loading and Error emit nothing here, leaving the area
 * blank.
 */
@Composable
private fun drawLoadedImage(
    imageData: State<ImageLoadState>,
    alignment: Alignment,
    contentScale: ContentScale,
    alpha: Float,
    colorFilter: ColorFilter?,
) {
    val currentState = imageData.value
    if (currentState is ImageLoadState.PainterState) {
        if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
            val log = Logger.handler
            if (log != null && Logger.level <= Logger.Level.DEBUG) {
                log("TVImageDefaultRenderer", "render success", null, null, true)
            }
        }
        Image(
            painter = currentState.painter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter,
        )
    }
}

/**
 * Resource path without loader or coroutine: the id is parsed from the URL and resolved straight
 * to a painter.
 */
@Composable
private fun drawResourceImage(
    modifier: Modifier,
    url: String,
    content: @Composable (State<ImageLoadState>) -> Unit
) {
    val match = resPattern.matchEntire(url)
    val imageId = match?.groups?.get(1)?.value?.toInt()
    val imageState: ImageLoadState = if (imageId == null) {
        ImageLoadState.Error
    } else {
        ImageLoadState.SuccessResource(url, painterResource(imageId))
    }

    Box(modifier) {
        // rememberUpdatedState hands content a State whose value follows each recomposition's
        // imageState.
        content(rememberUpdatedState(imageState))
    }
}

/**
 * Builds the scaling-service URL and an optional color URL, or returns the stripped URL with no
 * color URL when scaling is not allowed.
 */
fun resolveImageUrls(
    imageUrl: String,
    options: ImageScaleOptions,
    requestedSize: IntSize,
    outImageFormat: OutImageFormat? = null,
    enableImageColor: Boolean = false,
): Pair<String, String?> {
    val (revisedUrl, colorUrlString) = if (
        !imageUrl.isAppAssetUrl() &&
        ConfigurationRegistry.imageScale?.enabled == true &&
        ConfigurationRegistry.imageScale?.isBlackListed(imageUrl) != true &&
        !with(ImageScaleConfig) { imageUrl.isUnscalable() }
    ) {
        // The non-null assertion holds because the condition above already required imageScale to
        // be enabled.
        val imageScaleRule = ConfigurationRegistry.imageScale!!.findRule(imageUrl)
        val pathUrl = URI(imageScaleRule.iss)
        // Example: requestedSize 400x0 with no format gives client, ar, src and x=400; y is
        // omitted for 0 and out is omitted for null or Original.
        val queries = buildList {
            add("client" to imageScaleRule.client)
            add("ar" to options.aspectRatio.value)
            add("src" to imageUrl)
            if (requestedSize.width > 0) {
                add("x" to requestedSize.width.toString())
            }
            if (requestedSize.height > 0) {
                add("y" to requestedSize.height.toString())
            }
            if (outImageFormat != null && outImageFormat != OutImageFormat.Original) {
                add("out" to outImageFormat.value)
            }
        }
        // The color URL carries only client and src, from the rule's color endpoint, and is built
        // only when enableImageColor is set.
        val colorUrl = if (enableImageColor) {
            URI(imageScaleRule.color).withQueryParams(
                listOf(
                    "client" to imageScaleRule.client,
                    "src" to imageUrl
                )
            )
        } else {
            null
        }
        pathUrl.withQueryParams(queries).toString() to colorUrl?.toString()
    } else {
        // Unscalable URLs still lose their prefix here, matching the stripping in renderImageCore.
        with(ImageScaleConfig) { imageUrl.removeUnscalablePrefix() } to null
    }
    return revisedUrl to colorUrlString
}

fun Int.resourceUrl() = "res://$this"

/** [url]'s image as the thumbnail demo asks for it; the image shows once loaded, [crossfade] has no fade to switch in the loader. */
@Composable
fun TVImage(modifier: Modifier = Modifier, url: String, crossfade: Boolean) = TVImage(modifier = modifier, url = url)

/** [imageUrl]'s image as the audio tile asks for it: scaled by [contentScale], fetched as [outImageFormat]. */
@Composable
fun TVImage(modifier: Modifier = Modifier, imageUrl: String, contentScale: ContentScale, outImageFormat: OutImageFormat?) =
    TVImage(modifier = modifier, url = imageUrl, contentScale = contentScale, format = outImageFormat)

/** [imageUrl]'s image as the catalog's lane background asks for it: scaled by [imageAlignment]. */
@Composable
fun TVImage(modifier: Modifier = Modifier, imageUrl: String, imageAlignment: ContentScale) =
    TVImage(modifier = modifier, url = imageUrl, contentScale = imageAlignment)

/** The page backdrop's loading image: [loadingPainter] drawn as it is, while there is no image to load. */
@Composable
fun TVImage(modifier: Modifier = Modifier, loadingPainter: androidx.compose.ui.graphics.painter.Painter, alignment: Alignment, contentScale: ContentScale) =
    Image(loadingPainter, contentDescription = null, modifier = modifier, alignment = alignment, contentScale = contentScale)
