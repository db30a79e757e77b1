/*
 * Composable preview that places Bookmark's pageFrame content inside the DemoPageFrame container,
 * both imported under aliases.
 */
package app.demo

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer
import app.demo.Bookmark as DemoPages

interface ConstraintLayoutBoxPreviews {
  companion object BoxPreviewHolder {
    @Composable
    fun ShowPreview() {
      DemoPortalContainer(content = DemoPages.pageFrame)
    }
  }
}
