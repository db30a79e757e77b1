/*
 * Supplies two composable content lambdas: a route-scoped entry that forwards to the Assets04
 * preview content, and a BoxScope page that lays out the same eight asset images under two frame
 * modifiers for visual comparison. The page is one Row of four Columns of four images each.
 * Columns one and two use assetFrame, and columns three and four use assetFrameAlternative. Every
 * image gets a hairline cyan outline so the bounds of each frame are visible.
 */
package demo2

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.assets.AssetImage
import app.assets.assetFrame
import app.assets.assetFrameAlternative
import app.demo4.StringKeys
import app.lane.resourceUrl
import androidx.compose.ui.graphics.Color
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.app.dev.uidesign.atoms.assets.Assets04DemoIntent
import androidx.compose.foundation.layout.BoxScope

internal object Assets04DemoRegistry {

    /**
     * Runs with a RouteScope for MainRouterIntent and Assets04DemoIntent as receiver, but uses
     * nothing from that scope and only forwards to the preview content.
     */
    internal val assets04Item: @Composable RouteScope<MainRouterIntent, Assets04DemoIntent>.() -> Unit = {
        Assets04Preview.Assets04PreviewContent()
    }

    // Both asset sets, first with assetFrame, then with assetFrameAlternative
    internal val demoPageFrame: @Composable BoxScope.() -> Unit = {
        Row {
            // Columns one and three show the same keys, first to fourth, so each row lines up the
            // same asset under both frames; columns two and four do the same for fifth to eighth.
            Column {
                // Because border comes after assetFrame in the modifier chain, the cyan line
                // outlines whatever bounds assetFrame leaves; Dp.Hairline draws a one-pixel stroke
                // at any density.
                Assets.AssetImage(modifier = Modifier.assetFrame().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.firstAsset))
                // 96.dp / 2 gives 48 dp; spacers sit only between images, so a column of four has
                // three gaps, 3 × 48 = 144 dp of spacing.
                Spacer(modifier = Modifier.height(96.dp / 2))
                Assets.AssetImage(modifier = Modifier.assetFrame().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.secondAsset))
                Spacer(modifier = Modifier.height(96.dp / 2))
                Assets.AssetImage(modifier = Modifier.assetFrame().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.thirdAsset))
                Spacer(modifier = Modifier.height(96.dp / 2))
                Assets.AssetImage(modifier = Modifier.assetFrame().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.fourthAsset))
            }
            // Horizontal gaps use the same 48 dp as the vertical ones, giving three gaps between
            // the four columns.
            Spacer(modifier = Modifier.width(96.dp / 2))
            Column {
                Assets.AssetImage(modifier = Modifier.assetFrame().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.fifthAsset))
                Spacer(modifier = Modifier.height(96.dp / 2))
                Assets.AssetImage(modifier = Modifier.assetFrame().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.sixthAsset))
                Spacer(modifier = Modifier.height(96.dp / 2))
                Assets.AssetImage(modifier = Modifier.assetFrame().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.seventhAsset))
                Spacer(modifier = Modifier.height(96.dp / 2))
                Assets.AssetImage(modifier = Modifier.assetFrame().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.eighthAsset))
            }
            Spacer(modifier = Modifier.width(96.dp / 2))
            Column {
                // Same keys and border as the first column; only the frame modifier changes, so
                // any difference between this column and the first comes from
                // assetFrameAlternative alone.
                Assets.AssetImage(modifier = Modifier.assetFrameAlternative().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.firstAsset))
                Spacer(modifier = Modifier.height(96.dp / 2))
                Assets.AssetImage(modifier = Modifier.assetFrameAlternative().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.secondAsset))
                Spacer(modifier = Modifier.height(96.dp / 2))
                Assets.AssetImage(modifier = Modifier.assetFrameAlternative().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.thirdAsset))
                Spacer(modifier = Modifier.height(96.dp / 2))
                Assets.AssetImage(modifier = Modifier.assetFrameAlternative().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.fourthAsset))
            }
            Spacer(modifier = Modifier.width(96.dp / 2))
            Column {
                Assets.AssetImage(modifier = Modifier.assetFrameAlternative().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.fifthAsset))
                Spacer(modifier = Modifier.height(96.dp / 2))
                Assets.AssetImage(modifier = Modifier.assetFrameAlternative().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.sixthAsset))
                Spacer(modifier = Modifier.height(96.dp / 2))
                Assets.AssetImage(modifier = Modifier.assetFrameAlternative().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.seventhAsset))
                Spacer(modifier = Modifier.height(96.dp / 2))
                Assets.AssetImage(modifier = Modifier.assetFrameAlternative().border(Dp.Hairline, Color.Cyan), resourceUrl = resourceUrl(StringKeys.eighthAsset))
            }
        }
    }
}
