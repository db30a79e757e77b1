/*
 * Three composables show a text label: one at a fixed half opacity, one fading in and out on a
 * ten-second loop, and one that fades the same way while sliding right. loadingIndicator puts all
 * three inside one demo page frame. Each animated composable remembers its own infinite
 * transition, so they share no animation state.
 */
package app.demo.composable

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame as DemoPortalContainer
import app.draw.effects.alpha
import app.lane.TextComposables.StringText

internal interface AnimatedDemos {

  companion object {

    @Composable
    fun helloWorld() {
      StringText(
        "Hello World 1",
        modifier = Modifier.alpha(alpha = 0.5f)
      )
    }

    @Composable
    fun animatedHelloWorld() {
      // Remembering the transition keeps it running across recompositions instead of restarting it
      // each time.
      val infiniteTransition = rememberInfiniteTransition()

      // Fades in over the first 5 seconds and out again over the next 5.
      val alpha by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
          animation = keyframes<Float> {
            // initialValue and targetValue are both 0f because the keyframes set the value. The
            // value starts and ends at 0f, so each ten-second repeat restarts without a visible
            // jump.
            durationMillis = 10000
            0f at 0 using LinearEasing
            1f at 5000 using LinearEasing
            0f at 10000 using LinearEasing
          },
        ),
      )

      StringText(
        "Hello World 2",
        modifier = Modifier.alpha(alpha = alpha)
      )
    }

    @Composable
    fun scaledHelloWorld() {
      val infiniteTransition = rememberInfiniteTransition()

      // Same keyframe curve as animatedHelloWorld, but driven by a separate transition.
      val alpha by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
          animation = keyframes<Float> {
            durationMillis = 10000
            0f at 0 using LinearEasing
            1f at 5000 using LinearEasing
            0f at 10000 using LinearEasing
          },
        ),
      )

      StringText(
        "Hello World 2",
        modifier = Modifier
          .alpha(alpha = alpha)
          .padding(start = (alpha * 400 * 2).dp / 2)
      )
    }

    @Composable
    fun loadingIndicator() {
      // DemoPortalContainer is an import alias for DemoPageFrame. The three demos are emitted in
      // this order inside its content lambda.
      DemoPortalContainer {
        AnimatedDemos.helloWorld()
        AnimatedDemos.animatedHelloWorld()
        AnimatedDemos.scaledHelloWorld()
      }
    }
  }
}
