package app.demo.text

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.text.OverflowDemoIntent

/** The "Overflow" text demo: one line too long for its 300dp box, cut off in each of the overflow modes. */
object DemoComposables {
    val overflowDemoContent: @Composable RouteScope<MainRouterIntent, OverflowDemoIntent>.() -> Unit = {
        OverflowScreen.Content()
    }

    val pageFrameContent: @Composable BoxScope.() -> Unit = {
        val text = "This line is longer than the box that holds it, so the rest must go somewhere"
        Column(Modifier.padding(32.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            for ((label, overflow) in listOf("Clip" to TextOverflow.Clip, "Ellipsis" to TextOverflow.Ellipsis, "Visible" to TextOverflow.Visible)) {
                StringText("$label:")
                StringText(text, Modifier.width(300.dp).background(Color.DarkGray), overflow = overflow, maxLines = 1)
            }
        }
    }
}
