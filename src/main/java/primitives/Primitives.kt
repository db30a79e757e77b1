package primitives

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import app.lane.TVImage
import app.lane.TextComposables
import app.lane.resourceUrl

// The drawing primitives the lane performance demo (app.demo.lanes.LaneDemoPage) imports from here,
// on the text, image and background code the build holds.

/** A gradient layer of the page: a brush that fills it. */
typealias Gradient = Brush

/** The ambient text style (the app's). */
val LocalTextStyle: ProvidableCompositionLocal<TextStyle> get() = TextComposables.LocalTextStyle

/** An image of the app's drawables, by the address the image loader reads ([resourceUrl]). */
fun imageSource(id: Int): String = resourceUrl(id)

@Composable
fun Text(text: String, modifier: Modifier = Modifier, style: TextStyle = TextStyle.Default) =
    TextComposables.StringText(text = text, modifier = modifier, style = style)

/** The image [source] filling [modifier]'s bounds. */
@Composable
fun ResourceImage(modifier: Modifier, source: String) = TVImage(modifier = modifier, url = source, contentScale = ContentScale.Crop)

/** The [gradients] drawn one over the other as the element's background. */
fun Modifier.shaderGradients(gradients: List<Gradient>): Modifier = gradients.fold(this) { modifier, gradient -> modifier.background(gradient) }

/** The drawable [id] as an image. */
@Composable
fun ResourceImage(id: Int, modifier: Modifier) =
    androidx.compose.foundation.Image(androidx.compose.ui.res.painterResource(id), null, modifier)
