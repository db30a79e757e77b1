/*
 * Composable preview that renders DemoComposables.pageContent inside the DemoPageFrame container,
 * passing a transparent color where the other previews pass none.
 */
package app.demo

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.demo4.DemoPageFrame as DemoPortalContainer

interface ConstraintLayoutPreviews {
  companion object PreviewHolder {
    @Composable
    fun ShowPreview() {
      DemoPortalContainer(
        color = Color.Transparent,
        content = DemoComposables.pageContent
      )
    }
  }
}
