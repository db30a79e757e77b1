/*
 * Draws a cyan box padded by 50dp. Inside it are a blue bar filling a 100dp square's width and a
 * red bar filling the full width but indented 400dp. Each bar records its laid-out pixel size and
 * prints it.
 */
package app.demo.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText

internal interface LayoutSizeDemos {

  companion object {

    @Composable
    fun layoutSizeDemo() {

      val backgroundColor = Color.Cyan

      // Background comes before padding, so the cyan also fills the 50dp (100.dp / 2) padding
      // ring.
      val outer = Modifier
        .background(backgroundColor)
        .padding(100.dp / 2)

      Box(
        modifier = outer
      ) {

        // The 100dp (200.dp / 2) square caps the width that the blue bar's fillMaxWidth can take.
        Box(
          modifier = Modifier.size(200.dp / 2)
        ) {

          // The size starts at IntSize.Zero, so the first frame shows zero. The
          // onGloballyPositioned write then triggers a recomposition that shows the real size.
          var sizeA by remember { mutableStateOf(IntSize.Zero) }

          Box(
            modifier = Modifier
              .fillMaxWidth()
              .background(Color.Blue)
              .onGloballyPositioned { sizeA = it.size }
          ) {
            StringText(sizeA.toString())
          }
        }

        // Both inner boxes are direct children of the outer Box, so they stack at its top-left.
        var sizeB by remember { mutableStateOf(IntSize.Zero) }

        Box(
          modifier = Modifier
            .fillMaxWidth()
            .padding(start = 800.dp / 2)
            .background(Color.Red)
            .onGloballyPositioned { sizeB = it.size }
        ) {
          StringText(sizeB.toString())
        }
      }
    }
  }
}
