/*
 * Collects composable entries for an image demo screen. One lambda forwards a route into the
 * images01 content, and a second lays out a fixed grid of TVImage calls that change one argument
 * at a time. Every cell has the same 160 by 90 dp size and a hairline red border. Any difference
 * between neighbours therefore comes only from the image reference, content scale, gradient,
 * overlay alpha or scale options passed. The grid keeps no state and reads only
 * StringKeys.demoImage through resourceUrl plus constant references.
 */
package app.demo.foundation

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.demo4.StringKeys
import app.lane.ImageScaleOptions
import app.lane.TVImage
import app.lane.resourceUrl
import compose.router.RouteScope
import de.meldalio.android.compose.foundation.ScaleAspectRatio
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.foundation.Images01DemoIntent
import app.demo.foundation.Images01Screen.Images01Content as Assets05Content
import androidx.compose.foundation.layout.BoxScope

object DemoCatalog {
    /**
     * Runs with a RouteScope receiver for Images01DemoIntent but never uses the scope. It only
     * calls Content() on the aliased Images01Content.
     */
    val images01Item: @Composable RouteScope<MainRouterIntent, Images01DemoIntent>.() -> Unit = {
        Assets05Content.Content()
    }

    /**
     * Stacks four rows in a Column with 24 dp vertical spacers, so the content height is 4 × 90 +
     * 3 × 24 = 432 dp. The BoxScope receiver is not used.
     */
    val demoPageFrame: @Composable BoxScope.() -> Unit = {
        Column {
            // Makes three calls on the same resource key. The first appends "a" to the reference
            // and asks for Crop, the second passes no extra options, and the third passes 40 by
            // 22.5 dp scale options. The row width is 3 × 160 + 2 × 24 = 528 dp.
            Row {
                TVImage(
                    modifier = Modifier.size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    imageRef = resourceUrl(StringKeys.demoImage) + "a",
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(24.dp))
                TVImage(
                    modifier = Modifier.size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    imageRef = resourceUrl(StringKeys.demoImage)
                )
                Spacer(modifier = Modifier.width(24.dp))
                // A 40 by 22.5 dp request keeps the cell's 16:9 ratio, because 160 / 90 and 40 /
                // 22.5 both come to about 1.78.
                TVImage(
                    modifier = Modifier.size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    imageRef = resourceUrl(StringKeys.demoImage),
                    imageScaleOptions = ImageScaleOptions(
                        width = 40.dp,
                        height = 22.5.dp
                    )
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // Passes the same constant reference with gradient = true to both cells, so the only
            // difference is Crop on the first. The row width is 2 × 160 + 24 = 344 dp.
            Row {
                TVImage(
                    modifier = Modifier.size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    imageRef = "https://images.freeimages.com/images/large-previews/ac2/dream-1409582.jpg",
                    gradient = true,
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(24.dp))
                TVImage(
                    modifier = Modifier.size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    imageRef = "https://images.freeimages.com/images/large-previews/ac2/dream-1409582.jpg",
                    gradient = true
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // Repeats one reference three times. The first two calls are identical, and only the
            // third adds overlayAlpha 0.3f.
            Row {
                TVImage(
                    modifier = Modifier.size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    imageRef = "http://art.example/images/series_a/pic_1.png"
                )
                Spacer(modifier = Modifier.width(24.dp))
                TVImage(
                    modifier = Modifier.size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    imageRef = "http://art.example/images/series_a/pic_1.png"
                )
                Spacer(modifier = Modifier.width(24.dp))
                TVImage(
                    modifier = Modifier.size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    imageRef = "http://art.example/images/series_a/pic_1.png",
                    overlayAlpha = 0.3f
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // Keeps one reference and changes only the scale options from cell to cell. The first
            // is 40 by 22.5, which matches 16:9, and the second is 40 by 15, which is 8:3. The
            // third adds ScaleAspectRatio.Keep, and the fourth adds Keep plus overlayAlpha 0.3f.
            // The row width is 4 × 160 + 3 × 24 = 712 dp.
            Row {
                TVImage(
                    modifier = Modifier.size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    imageRef = "http://art.example/images/series_b/pic_2.png",
                    imageScaleOptions = ImageScaleOptions(
                        width = 40.dp,
                        height = 22.5.dp
                    )
                )
                Spacer(modifier = Modifier.width(24.dp))
                TVImage(
                    modifier = Modifier.size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    imageRef = "http://art.example/images/series_b/pic_2.png",
                    imageScaleOptions = ImageScaleOptions(
                        width = 40.dp,
                        height = 15.dp
                    )
                )
                Spacer(modifier = Modifier.width(24.dp))
                TVImage(
                    modifier = Modifier.size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    imageRef = "http://art.example/images/series_b/pic_2.png",
                    imageScaleOptions = ImageScaleOptions(
                        width = 40.dp,
                        height = 15.dp,
                        scaleAspectRatio = ScaleAspectRatio.Keep
                    )
                )
                Spacer(modifier = Modifier.width(24.dp))
                TVImage(
                    modifier = Modifier.size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    imageRef = "http://art.example/images/series_b/pic_2.png",
                    imageScaleOptions = ImageScaleOptions(
                        width = 40.dp,
                        height = 15.dp,
                        scaleAspectRatio = ScaleAspectRatio.Keep
                    ),
                    overlayAlpha = 0.3f
                )
            }
        }
    }
}
