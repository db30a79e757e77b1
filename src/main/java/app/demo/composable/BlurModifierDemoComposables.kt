/*
 * Defines the blur demo: one composable renders a host page for a route, and a second lambda draws
 * that page's content. It places a full-width cropped image, then over it a padded, narrower box
 * holding a second copy of the same image, with blur applied to both the box and the inner image.
 * All sizes come from fixed dp values divided by one factor.
 */
package app.demo.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.demo4.R
import androidx.compose.ui.graphics.Color
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.modifier.BlurModifierDemoIntent
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope

object BlurModifierDemoComposables {
    /**
     * Runs inside the route scope and draws ModifierDemoHost.Content, which frames pageContent
     * below.
     */
    val itemContent: @Composable RouteScope<MainRouterIntent, BlurModifierDemoIntent>.() -> Unit = {
        ModifierDemoHost.Content()
    }

    /**
     * With the factor 2: padding is 300/2 = 150 dp from start and top, the box width is 600/2 =
     * 300 dp, and blurRadius is 4/2 = 2 dp.
     */
    val pageContent: @Composable DemoPageFrameScope.() -> Unit = {
        val baseReduceValue = 2f

        val offset = 300.dp

        val blurRadius = 4.dp / baseReduceValue

        // Blurred, coloured box placed over the full image
        val backgroundImageModifier = Modifier
            .padding(start = offset / baseReduceValue, top = offset / baseReduceValue)
            .width(600.dp / baseReduceValue)
            .blur(blurRadius)
            .background(Color.Transparent)

        val foregroundImageModifier = Modifier
            .blur(blurRadius)

        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Box draws its children in order, so this unblurred image stays underneath the one
            // added next.
            Image(
                painter = painterResource(R.drawable.demo_image),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
            // Because padding comes before width and blur in the chain, the 300 dp blurred region
            // starts 150 dp in and 150 dp down.
            Box(
                modifier = backgroundImageModifier
            ) {
                // This image is blurred by its own modifier and again by the enclosing box's blur.
                Image(
                    painter = painterResource(R.drawable.demo_image),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = foregroundImageModifier
                )
            }
        }
    }
}
