/*
 * Shows the second intersection demo in a non-scrolling DemoPageFrame whose content is
 * DemoComposables.pageFrameLambda.
 */
package app.demo.composable

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

public interface IntersectionModifier02DemoPreview {
  public companion object {
    @Composable
    public fun render(): Unit {
      return DemoPageFrame(
        scrollable = false,
        content = DemoComposables.pageFrameLambda,
      )
    }
  }
}
