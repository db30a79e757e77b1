package app.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.frame.DemoPageFrameScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.layout.StackDemoIntent

/**
 * In demoPageFrameLambda, frameSize is 40dp. The second box is inset 20dp on start, top and bottom
 * but not at the end. The third box is inset 40dp on every side. The squares are 300dp and 150dp,
 * and later boxes paint over earlier ones.
 */
object StackDemoContent {
  /**
   * Ignores the route scope and renders the same preview as StackPreviews.
   */
  val stackItemLambda: @Composable RouteScope<MainRouterIntent, StackDemoIntent>.() -> Unit = {
    StackPreviews.StackPreviewHolder.ShowPreview()
  }

  // Layered boxes: full-size background, inset frames and aligned squares on top
  val demoPageFrameLambda: @Composable DemoPageFrameScope.() -> Unit = {
    val frameSize = 40f.dp
    Box(
      modifier = Modifier.fillMaxSize()
        .background(c0.v0_2.b.c())
    ) {
    }
    Box(
      modifier =
      matchParentSize(Modifier)
      .padding(
        start = frameSize / 2f,
        top = frameSize / 2f,
        bottom = frameSize / 2f
      )
      .background(c0.v0_2.b.m())
    ) {
    }
    Box(
      modifier = matchParentSize(Modifier)
      .padding(
        all = (2f * frameSize)/2f
      )
      .background(c0.v0_2.b.h())
    ) {
    }
    Box(
      modifier = align(Modifier, W.b_2.a.e())
        .size(600f.dp/2f, 600f.dp/2f)
        .background(c0.v0_2.b.f())
    ) {
    }

    Box(
      modifier = align(Modifier, W.b_2.a.m())
        .size(300f.dp/ 2f, 300f.dp/2f)
        .background(c0.x0_2.c(255,0,0,128))
    ) {
    }

    Box(
      modifier = align(Modifier, W.b_2.a.d())
        .size(300f.dp /2f, 300f.dp /2f)
        .background(c0.x0_2.c(0,0,255,128))
    ) {
    }
  }
}
