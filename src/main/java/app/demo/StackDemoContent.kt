/*
 * Draws overlapping colored boxes for the Stack layout demo. stackItemLambda shows StackPreviews,
 * which wraps demoPageFrameLambda in the page frame, so the routed page and the preview match. Box
 * children paint in declaration order, so later boxes cover earlier ones.
 */
package app.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.layout.StackDemoIntent

/**
 * frameSize is 40dp, so yellow is inset 20dp at start, top and bottom but not at the end. Magenta
 * is inset (2×40)/2 = 40dp on all sides, and green is a centered 600/2 = 300dp square. Red and
 * blue are 150dp squares with alpha 128 of 255, about half transparent, at top center and bottom
 * start.
 */
object StackDemoContent {
  val stackItemLambda: @Composable RouteScope<MainRouterIntent, StackDemoIntent>.() -> Unit = {
    StackPreviews.StackPreviewHolder.ShowPreview()
  }

  // Layered boxes: full-size background, inset frames and aligned squares on top
  val demoPageFrameLambda: @Composable DemoPageFrameScope.() -> Unit = {
    val frameSize = 40f.dp
    Box(
      modifier = Modifier.fillMaxSize()
        .background(Color.Cyan)
    ) {
    }
    Box(
      modifier =
      Modifier.matchParentSize()
      .padding(
        start = frameSize / 2f,
        top = frameSize / 2f,
        bottom = frameSize / 2f
      )
      .background(Color.Yellow)
    ) {
    }
    Box(
      modifier = Modifier.matchParentSize()
      .padding(
        all = (2f * frameSize)/2f
      )
      .background(Color.Magenta)
    ) {
    }
    Box(
      modifier = Modifier.align(Alignment.Center)
        .size(600f.dp/2f, 600f.dp/2f)
        .background(Color.Green)
    ) {
    }

    Box(
      modifier = Modifier.align(Alignment.TopCenter)
        .size(300f.dp/ 2f, 300f.dp/2f)
        .background(Color(255,0,0,128))
    ) {
    }

    Box(
      modifier = Modifier.align(Alignment.BottomStart)
        .size(300f.dp /2f, 300f.dp /2f)
        .background(Color(0,0,255,128))
    ) {
    }
  }
}
