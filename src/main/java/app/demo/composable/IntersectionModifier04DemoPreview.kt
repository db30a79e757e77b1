/*
 * Shows the fourth intersection demo in a non-scrolling DemoPageFrame whose content is
 * IntersectionDemoItems.demoPageFrame.
 */
package app.demo.composable

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

internal interface IntersectionModifier04DemoPreview {

  companion object {
    @Composable
    fun render() {
      DemoPageFrame(
        scrollable = false,
        content = IntersectionDemoItems.demoPageFrame,
      )
    }
  }
}
