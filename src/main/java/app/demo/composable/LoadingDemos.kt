/*
 * Renders a demo page frame with an empty content lambda.
 */
package app.demo.composable

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

internal interface LoadingDemos {

  companion object {

    @Composable
    fun loadingDemo() {
      DemoPortalContainer {
      }
    }
  }
}
