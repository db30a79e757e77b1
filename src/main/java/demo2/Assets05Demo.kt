/*
 * Shows a fixed grid of eight image assets, each drawn under two modifier variants, plus a route
 * entry that only calls DemoPreview.DemoPreviewContent(). pageContent lays out a Row of four
 * Columns of four Assets.Image calls each. The image key for each image comes from resourceUrl
 * applied to a StringKeys entry. Columns one and two use orange() with the first through eighth
 * keys. Columns three and four repeat the same keys in the same order with purple(). As a result,
 * each key appears once per modifier, and the images line up row by row for side-by-side
 * comparison.
 */
package demo2

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import assetcomponents.Image
import assetcomponents.orange
import assetcomponents.purple
import app.lane.resourceUrl
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.app.dev.uidesign.atoms.assets.Assets05DemoIntent
import app.demo4.StringKeys
import compose.router.RouteScope
import androidx.compose.foundation.layout.BoxScope

internal object Assets05Demo {
    /**
     * The RouteScope receiver, typed by MainRouterIntent and Assets05DemoIntent, is never read
     * here, so this content does not change with route state and only delegates to
     * DemoPreview.DemoPreviewContent().
     */
    val registerItemContent: @Composable RouteScope<MainRouterIntent, Assets05DemoIntent>.() -> Unit = {
        DemoPreview.DemoPreviewContent()
    }

    /**
     * None of the BoxScope receiver's members are used. The Row is placed by the enclosing Box,
     * not by any align call here.
     */
    val pageContent: @Composable BoxScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The first column holds the first through fourth image keys, each with orange().
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Dp.Hairline asks for a one-pixel border at any screen density. These two values
                // are redeclared in each column, so changing them here affects only this column.
                val borderWidth = Dp.Hairline
                val borderColor = Color.Cyan
                // orange() is chained before border, so the border wraps whatever orange()
                // produces. Compose applies modifiers in chain order, so swapping the two calls
                // can change which area the cyan outline traces.
                Assets.Image(
                    modifier = Modifier
                        .orange()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.firstImage)
                )

                // 96.dp / 2 evaluates to 48.dp. Spacers sit only between images, so a column is
                // its four image heights plus 3 × 48 = 144dp tall.
                Spacer(modifier = Modifier.height(96.dp / 2))

                Assets.Image(
                    modifier = Modifier
                        .orange()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.secondImage)
                )

                Spacer(modifier = Modifier.height(96.dp / 2))

                Assets.Image(
                    modifier = Modifier
                        .orange()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.thirdImage)
                )

                Spacer(modifier = Modifier.height(96.dp / 2))

                Assets.Image(
                    modifier = Modifier
                        .orange()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.fourthImage)
                )

            }
            // This is one of three 48dp horizontal gaps, so the Row is the four column widths plus
            // 144dp wide.
            Spacer(modifier = Modifier.width(96.dp / 2))

            // The second column covers the fifth through eighth keys, still with orange().
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val borderWidth = Dp.Hairline
                val borderColor = Color.Cyan
                Assets.Image(
                    modifier = Modifier
                        .orange()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.fifthImage)
                )

                Spacer(modifier = Modifier.height(96.dp / 2))

                Assets.Image(
                    modifier = Modifier
                        .orange()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.sixthImage)
                )

                Spacer(modifier = Modifier.height(96.dp / 2))

                Assets.Image(
                    modifier = Modifier
                        .orange()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.seventhImage)
                )

                Spacer(modifier = Modifier.height(96.dp / 2))

                Assets.Image(
                    modifier = Modifier
                        .orange()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.eighthImage)
                )

            }
            Spacer(modifier = Modifier.width(96.dp / 2))

            // The third column repeats the first column's keys in the same order, with purple() in
            // place of orange(). Row by row, it therefore lines up with column one.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val borderWidth = Dp.Hairline
                val borderColor = Color.Cyan
                Assets.Image(
                    modifier = Modifier
                        .purple()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.firstImage)
                )

                Spacer(modifier = Modifier.height(96.dp / 2))

                Assets.Image(
                    modifier = Modifier
                        .purple()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.secondImage)
                )

                Spacer(modifier = Modifier.height(96.dp / 2))

                Assets.Image(
                    modifier = Modifier
                        .purple()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.thirdImage)
                )

                Spacer(modifier = Modifier.height(96.dp / 2))

                Assets.Image(
                    modifier = Modifier
                        .purple()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.fourthImage)
                )

            }
            Spacer(modifier = Modifier.width(96.dp / 2))

            // The fourth column mirrors column two with purple(), so each of the eight keys is
            // shown once under each modifier.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val borderWidth = Dp.Hairline
                val borderColor = Color.Cyan
                Assets.Image(
                    modifier = Modifier
                        .purple()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.fifthImage)
                )

                Spacer(modifier = Modifier.height(96.dp / 2))

                Assets.Image(
                    modifier = Modifier
                        .purple()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.sixthImage)
                )

                Spacer(modifier = Modifier.height(96.dp / 2))

                Assets.Image(
                    modifier = Modifier
                        .purple()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.seventhImage)
                )

                Spacer(modifier = Modifier.height(96.dp / 2))

                Assets.Image(
                    modifier = Modifier
                        .purple()
                        .border(width = borderWidth, color = borderColor),
                    assetKey = resourceUrl(StringKeys.eighthImage)
                )

            }
        }
    }
}
