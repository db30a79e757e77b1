/*
 * Shows a demo page with an image above a row of three bordered panels, each drawing one gradient
 * built from explicit color stops. The three definitions are vertical, horizontal and radial. Each
 * stop pairs a position with a color, and the positions used here run from 0f to 1f. Each
 * definition is built once inside remember, so recomposition passes the same object to
 * renderDefinition instead of building a new one.
 */
package app.demo.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.demo4.R
import app.lane.HorizontalGradientDefinition
import app.lane.RadialGradientDefinition
import app.lane.VerticalGradient

internal interface GradientStopsDemoPreview {
  companion object {
    @Composable
    fun render() {
      // Cyan sits at both ends and fades to transparent at 0.4. Transparent holds until 0.6, so
      // the middle 0.2 of the range stays fully clear.
      val verticalGradientDefinition =
        remember {
          VerticalGradient(
            colors =
              listOf(
                0f to Color.Cyan,
                0.4f to Color.Transparent,
                0.6f to Color.Transparent,
                1f to Color.Cyan,
              ),
          )
        }

      // Transparent runs from 0.2 to 0.4, and cyan returns by 0.6. Both the 0.6 and 1f stops are
      // cyan, so the last 0.4 of the range is solid cyan.
      val horizontalGradientDefinition =
        remember {
          HorizontalGradientDefinition(
            colors =
              listOf(
                0f to Color.Cyan,
                0.2f to Color.Transparent,
                0.4f to Color.Transparent,
                0.6f to Color.Cyan,
                1f to Color.Cyan,
              ),
          )
        }

      // Two stops only: transparent at 0 turns into cyan at 1. The center and radius values go to
      // RadialGradientDefinition unchanged.
      val radialGradientDefinition =
        remember {
          RadialGradientDefinition(
            colors =
              listOf(
                0f to Color.Transparent,
                1f to Color.Cyan,
              ),
            centerX = 0f,
            centerY = 0.5f,
            radiusX = 1f,
          )
        }

      // The frame must not scroll itself because every definition hosts a LazyColumn.
      DemoPageFrame {
        // ContentScale.Fit keeps the image's aspect ratio across the full width, so its height
        // follows from the width.
        Image(
          painter = painterResource(R.drawable.demo_image),
          contentDescription = "",
          modifier = Modifier.fillMaxWidth(),
          contentScale = ContentScale.Fit,
        )

        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
          // 450.dp / 2 gives a 225.dp height and 1.dp / 2 a 0.5.dp gray border. The fixed height
          // gives the inner LazyColumn a bounded height.
          renderDefinition(
            modifier =
              Modifier
                .height(450.dp / 2)
                .border(1.dp / 2, Color.Gray),
            definition = verticalGradientDefinition,
          )

          // Same size and border as the first panel, so only the gradient differs.
          renderDefinition(
            modifier =
              Modifier
                .height(450.dp / 2)
                .border(1.dp / 2, Color.Gray),
            definition = horizontalGradientDefinition,
          )

          // Same size and border again, here with the radial definition.
          renderDefinition(
            modifier =
              Modifier
                .height(450.dp / 2)
                .border(1.dp / 2, Color.Gray),
            definition = radialGradientDefinition,
          )
        }
      }
    }
  }
}
