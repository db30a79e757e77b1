/*
 * Returns a composable lambda, run with a ScrollableSectionScope receiver, that emits two boxes
 * tagged with layout ids. Because it reads each Animatable's value during composition, a running
 * animation, such as one started by AnimateFirstToZero or AnimateSecondToOne, recomposes the boxes
 * with the new opacity. Box "3a" is 200 by 100 dp and box "3" is 200 by 300 dp. Alpha is applied
 * before the background, so "3a" shows at half of firstAlpha: at firstAlpha 0.5 its gray has an
 * effective opacity of 0.25.
 */
package scrollable.demo

import androidx.compose.ui.draw.alpha

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp

import app.ui.button.Button
import app.ui.button.ButtonComponents as DemoButton

import app.lane.PositionTracker as ScrollableSectionScope

// Section content: a half-transparent box ("3a") and a box ("3") holding two buttons.
internal fun ScrollableSectionContent(
    firstAlpha: Animatable<Float, AnimationVector1D>,
    secondAlpha: Animatable<Float, AnimationVector1D>,
): @Composable ScrollableSectionScope.() -> Unit = {
    Box(
        Modifier
            .layoutId("3a")
            .size(400.dp / 2, 200.dp / 2)
            .alpha(firstAlpha.value)
            .background(Color.Gray.copy(alpha = 0.5f))
    ) {
    }
    Box(
        sectionItem(Modifier)
            .layoutId("3")
            .size(400.dp / 2, 600.dp / 2)
            .alpha(secondAlpha.value)
            .background(Color.Gray)
    ) {
        // These buttons sit inside box "3", so they fade with secondAlpha; one is pinned to the
        // top center and one to the bottom center.
        DemoButton.Button(Modifier.align(Alignment.TopCenter), "btn03", "btn03")
        DemoButton.Button(Modifier.align(Alignment.BottomCenter), "btn03a", "btn03a")
    }
}
