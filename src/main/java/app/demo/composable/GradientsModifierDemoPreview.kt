/*
 * Shows the gradients demo by passing GradientsModifierDemos.pageFrameContent to DemoPageFrame
 * with its default settings.
 */
package app.demo.composable

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

internal interface GradientsModifierDemoPreview {

  companion object {
    @Composable
    fun render() {
      DemoPageFrame(content = GradientsModifierDemos.pageFrameContent)
    }
  }
}
