/*
 * Holds the composable lambdas for the progress bar demo. The route content calls the preview
 * entry point, which wraps the column content below in the demo page frame. That column stacks two
 * labelled samples with fixed progress values: a linear indicator and a badge label.
 */
package app.demo.progress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText
import app.ui.components.BadgeLabel
import app.ui.components.LinearIndicator
import app.ui.components.ProgressStyle
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.progress.ProgressBarDemoIntent

object ProgressDemoComposables {
    /**
     * Used as the portal's item content for the demo intent; it does not read the route scope and
     * always draws the same preview.
     */
    val progressBarContent: @Composable RouteScope<MainRouterIntent, ProgressBarDemoIntent>.() -> Unit = {
        ProgressDemoPreviews.content()
    }

    val demoPageFrameContent: @Composable ColumnScope.() -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            StringText("M_Progress_Content_Button")
            // 48.dp / 2 gives a 24.dp vertical gap, and the same gap separates every label and
            // sample in this column.
            Spacer(modifier = Modifier.height(48.dp / 2))
            // Shows a fixed progress of 0.4f at a width of 480.dp / 2 = 240.dp, the same width as
            // the badge label below, so the two samples line up.
            ProgressStyle.LinearIndicator(
                modifier = Modifier.width(480.dp / 2),
                progress = 0.4f
            )
            Spacer(modifier = Modifier.height(48.dp / 2))
            StringText("M_Progress_Content_Tile")
            Spacer(modifier = Modifier.height(48.dp / 2))
            ProgressStyle.BadgeLabel(
                progress = 0.6f,
                modifier = Modifier.width(480.dp / 2)
            )
        }
    }
}
