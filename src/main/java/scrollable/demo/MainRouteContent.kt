/*
 * Builds the main screen of the scrollable demo. The constructor keeps one scroll state, one
 * constraint set, seven float animatables and one shared animation spec. Content passes all of
 * them unchanged to a ScrollableColumnContent, which sits in a ScrollableColumn inside the default
 * layer's "main" container.
 */
package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.ConstraintSet
import de.meldalio.android.compose.navigation.Container
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope
import app.lane.ScrollableColumn
import app.navigation.layer.LayerScope

internal class MainRouteContent(
    private val scrollState: ScrollState,
    private val constraintSet: ConstraintSet,
    private val firstAnimatable: Animatable<Float, AnimationVector1D>,
    private val animationSpec: AnimationSpec<Float>,
    private val secondAnimatable: Animatable<Float, AnimationVector1D>,
    private val thirdAnimatable: Animatable<Float, AnimationVector1D>,
    private val fourthAnimatable: Animatable<Float, AnimationVector1D>,
    private val fifthAnimatable: Animatable<Float, AnimationVector1D>,
    private val sixthAnimatable: Animatable<Float, AnimationVector1D>,
    private val seventhAnimatable: Animatable<Float, AnimationVector1D>,
) {

  /**
   * Content is an extension on the box scope imported under the frame-scope alias, so it can only
   * be called from inside such a box; it holds no state of its own.
   */
  @Composable
  fun DemoPageFrameScope.Content() {
    LayerScope.DEFAULT.Container(id = "main") {

      // The same scrollState instance is given to the column, which scrolls it, and to the
      // content, so both read one scroll position.
      ScrollableColumn(
        state = scrollState,
        content = ScrollableColumnContent(
          constraintSet = constraintSet,
          scrollState = scrollState,
          firstAnimatable = firstAnimatable,
          animationSpec = animationSpec,
          secondAnimatable = secondAnimatable,
          thirdAnimatable = thirdAnimatable,
          fourthAnimatable = fourthAnimatable,
          fifthAnimatable = fifthAnimatable,
          sixthAnimatable = sixthAnimatable,
          seventhAnimatable = seventhAnimatable,
        )
      )
    }
  }
}
