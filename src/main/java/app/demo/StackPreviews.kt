/*
 * Composable preview that renders StackDemoContent.demoPageFrameLambda inside the DemoPageFrame
 * container and also serves as the Stack demo's route content.
 */
package app.demo

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

interface StackPreviews {

  companion object StackPreviewHolder {
    @Composable
    fun ShowPreview() {
      DemoPortalContainer(
        content = StackDemoContent.demoPageFrameLambda
      )
    }
  }
}
