/*
 * Keeps the replaceable composable lambdas for the second layout switch demo: one routes to the
 * demo screen, and the other draws the card that the screen's switch animation shows for each
 * label.
 */
package app.demo.animation

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.TextComposables
import androidx.compose.ui.graphics.Color
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.animation.AnimatedLayoutSwitchDemo02Intent

/**
 * Holds the composable content registered for the [AnimatedLayoutSwitchDemo02Intent] demo.
 *
 * The [demo02ItemContent] variable shows the [AnimatedLayoutSwitchDemo02Screen] content,
 * [itemCardContent] draws a single switch label card.
 */
object AnimatedLayoutSwitchDemo02Registry {

    var demo02ItemContent: @Composable (RouteScope<MainRouterIntent, AnimatedLayoutSwitchDemo02Intent>) -> Unit = { _ ->
        AnimatedLayoutSwitchDemo02Screen.Content()
    }

    /**
     * Read-only view that returns whatever demo02ItemContent holds at the moment of access.
     */
    val demo02Content: @Composable (RouteScope<MainRouterIntent, AnimatedLayoutSwitchDemo02Intent>) -> Unit
        get() = demo02ItemContent

    /**
     * Called by DirectSwitchContent with the current label; it draws a 200 dp wide box with a 1.5
     * dp cyan outline.
     */
    var itemCardContent: @Composable ((label: LayoutSwitchDemo.SwitchLabel) -> Unit) = {
        Box(
            modifier = Modifier.width(200.dp).border(1.5.dp, Color.Cyan)
        ) {
            // The text is the label's getText() result, laid out in a 50 dp tall line.
            TextComposables.StringText(
                text = it.getText(),
                modifier = Modifier.height(50.dp)
            )
        }
    }
}
