package app.demo.foundation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import app.demo4.DemoPageFrame
import app.lane.ImageScaleOptions
import app.lane.TVImage
import de.meldalio.android.compose.foundation.ScaleAspectRatio

/*
 * The call forms of the image demos' pages (DemoCatalog): the TVImage 01 page and the image form it draws.
 */

/** The TVImage 01 page (its route content, DemoCatalog.images01Item, names it `Content()`): DemoCatalog's image grid in the demo frame. */
@Composable
fun Images01Screen.Images01Content.Content() = DemoPageFrame(content = DemoCatalog.demoPageFrame)

/**
 * The image in the demo's form: [imageRef] is its url, scaled by [imageScaleOptions] (the image's own size
 * unless given); [gradient] darkens it towards its bottom, [overlayAlpha] lays a black veil of that alpha over it.
 */
@Composable
fun TVImage(
    modifier: Modifier = Modifier,
    imageRef: String,
    contentScale: ContentScale = ContentScale.FillWidth,
    imageScaleOptions: ImageScaleOptions = ImageScaleOptions(aspectRatio = ScaleAspectRatio.Keep),
    gradient: Boolean = false,
    overlayAlpha: Float = 0f,
) = TVImage(
    modifier = modifier.drawWithContent {
        drawContent()
        if (gradient) drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.Black)))
        if (overlayAlpha > 0f) drawRect(Color.Black, alpha = overlayAlpha)
    },
    url = imageRef,
    options = imageScaleOptions,
    contentScale = contentScale,
)

/** The scale options in the demo's form: [scaleAspectRatio] is the options' aspect ratio. */
fun ImageScaleOptions(width: Dp, height: Dp, scaleAspectRatio: ScaleAspectRatio) =
    ImageScaleOptions(width = width, height = height, aspectRatio = scaleAspectRatio)

/** The TVImage 02 page (its route content, ImageDemoComposables.registerItemContent, names it `content()`): the five image tiles in the demo frame. */
@Composable
fun Images02Screen.Images02Content.content() = DemoPageFrame(content = ImageDemoComposables.demoPageFrameContent)

/** The TVImage 02 page's log tag, as its tiles name it. */
internal fun tag(screen: Images02Screen.Images02Content): String = screen.TAG()
