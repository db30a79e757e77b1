/*
 * Defines two composable lambdas for a draw-layer demo. One is a route entry that shows the
 * loading indicator from AnimatedDemos. The other is a frame body that stacks three captioned
 * AnimatedDemos samples in one column.
 */
package app.demo.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.modifier.DrawLayerModifierDemoIntent
import androidx.compose.foundation.layout.BoxScope

object DrawLayerModifierDemos {

    /**
     * The receiver ties this lambda to a route scope typed by the main router and this demo's
     * intent, so it can only be invoked inside such a route.
     */
    val drawLayerDemo: @Composable RouteScope<MainRouterIntent, DrawLayerModifierDemoIntent>.() -> Unit = {
        AnimatedDemos.loadingIndicator()
    }

    /**
     * Running in a BoxScope lets a caller's Box supply the frame, while the column starts its
     * items at the top-left.
     */
    val pageFrameContent: @Composable BoxScope.() -> Unit = {
        Column (verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
            StringText("Change opacity")

            AnimatedDemos.helloWorld()

            // 64.dp / 2 gives a 32 dp gap, the same as the gap before the last sample.
            Spacer(modifier = Modifier.height(64.dp / 2))

            StringText("Changing the opacity with an animation")

            AnimatedDemos.animatedHelloWorld()

            Spacer(modifier = Modifier.height(64.dp / 2))

            StringText("Change opacity and position with an animation")

            AnimatedDemos.scaledHelloWorld()
        }
    }
}
