/*
 * Lays out eight image resources, each looked up by a string key, twice: first with
 * primaryAssetStyle and then with secondaryAssetStyle. The result is a grid of four columns with
 * four images each, and every image gets the same thin cyan border. A second lambda shows a single
 * preview composable inside a RouteScope. Both are stored as values rather than functions, so
 * callers hand them to content slots whose receiver type matches.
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
import app.demo4.StringKeys
import app.lane.resourceUrl
import assetview.AssetImage
import assetview.primaryAssetStyle
import assetview.secondaryAssetStyle
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.app.dev.uidesign.atoms.assets.Assets04bDemoIntent
import androidx.compose.foundation.layout.BoxScope

object PageDemoComposables {

    /**
     * Shows only Assets04bPreview.Assets04bPreviewContent(). Nothing in this lambda uses the
     * RouteScope receiver.
     */
    val itemDemoContent: @Composable RouteScope<MainRouterIntent, Assets04bDemoIntent>.() -> Unit = {
        Assets04bPreview.Assets04bPreviewContent()
    }

    /**
     * The lambda uses no BoxScope members, and its only child is the Row below. The Assets object,
     * border width and border colour are read once and shared by all sixteen images, so changing
     * borderWidth or borderColor changes every frame. Dp.Hairline makes Compose draw a one-pixel
     * border at any screen density.
     */
    val pageFrameContent: @Composable BoxScope.() -> Unit = {


        val assets = Assets
        val borderWidth = Dp.Hairline
        val borderColor = Color.Cyan
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

            // Columns are top-aligned and start-aligned, so images of different widths hug the
            // left edge of their column.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                // Each image gets the shared Assets, the style with the border added after it, and
                // a URL resolved from a StringKeys entry.
                AssetImage(assets, Modifier.primaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.firstAsset))
                // 96.dp / 2 is 48.dp. A column has three such gaps and none after its last image,
                // so its height is four image heights plus 144.dp.
                Spacer(Modifier.height(96.dp / 2))

                AssetImage(assets, Modifier.primaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.secondAsset))
                Spacer(Modifier.height(96.dp / 2))

                AssetImage(assets, Modifier.primaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.thirdAsset))
                Spacer(Modifier.height(96.dp / 2))

                AssetImage(assets, Modifier.primaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.fourthAsset))
            }
            // The horizontal gap equals the vertical one, 48.dp. There are three gaps between the
            // four columns and none after the last.
            Spacer(Modifier.width(96.dp / 2))

            // This column takes keys five to eight, so the first two columns together show all
            // eight keys in primary style.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                AssetImage(assets, Modifier.primaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.fifthAsset))
                Spacer(Modifier.height(96.dp / 2))

                AssetImage(assets, Modifier.primaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.sixthAsset))
                Spacer(Modifier.height(96.dp / 2))

                AssetImage(assets, Modifier.primaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.seventhAsset))
                Spacer(Modifier.height(96.dp / 2))

                AssetImage(assets, Modifier.primaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.eighthAsset))
            }
            Spacer(Modifier.width(96.dp / 2))

            // The third and fourth columns repeat the first two key for key, in the same order,
            // with secondaryAssetStyle. Each row matches its primary counterpart only if both
            // styles give images the same height.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                AssetImage(assets, Modifier.secondaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.firstAsset))
                Spacer(Modifier.height(96.dp / 2))

                AssetImage(assets, Modifier.secondaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.secondAsset))
                Spacer(Modifier.height(96.dp / 2))

                AssetImage(assets, Modifier.secondaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.thirdAsset))
                Spacer(Modifier.height(96.dp / 2))

                AssetImage(assets, Modifier.secondaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.fourthAsset))
            }
            Spacer(Modifier.width(96.dp / 2))

            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                AssetImage(assets, Modifier.secondaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.fifthAsset))
                Spacer(Modifier.height(96.dp / 2))

                AssetImage(assets, Modifier.secondaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.sixthAsset))
                Spacer(Modifier.height(96.dp / 2))

                AssetImage(assets, Modifier.secondaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.seventhAsset))
                Spacer(Modifier.height(96.dp / 2))

                // This is the last image of the grid, so no spacer follows it.
                AssetImage(assets, Modifier.secondaryAssetStyle().border(borderWidth, borderColor), resourceUrl(StringKeys.eighthAsset))
            }
        }
    }
}
