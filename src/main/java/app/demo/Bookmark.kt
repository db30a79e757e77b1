/*
 * Demonstrates how ConstraintLayout sizes its children. A light-gray, full-width frame is pinned
 * to the top-start of a Box and stacks two 50.dp texts above a red box that fills the remaining
 * height. A green box sits beside the red one and spans the whole frame height. Each box prints
 * its measured maxHeight, so the two readings can be compared.
 */
package app.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.layout.ConstraintLayoutDemoIntent2

object Bookmark {

    /**
     * Route content only delegates to ConstraintLayoutBoxPreviews.ShowPreview and does not use the
     * router scope.
     */
    val constraintLayoutDemo: @Composable RouteScope<MainRouterIntent, ConstraintLayoutDemoIntent2>.() -> Unit =
        {
            ConstraintLayoutBoxPreviews.ShowPreview()
        }

    /**
     * Here maxHeight is whatever height is left to the red box below Text1 and Text2.
     */
    private val boxRemainingHeight: @Composable BoxWithConstraintsScope.() -> Unit =  {
        Text("Text in BoxWithConstraints reports remaining height: $maxHeight")
    }

    private val boxFullHeight: @Composable BoxWithConstraintsScope.() -> Unit = {
        Text("Full height: $maxHeight")
    }

    val pageFrame: @Composable BoxScope.() -> Unit = {
        ConstraintLayout(modifier = Modifier
            .align(Alignment.TopStart)
            .fillMaxWidth()
            .background(Color.LightGray)
        ) {
            // The refs are not in visual order: refA is the green box, refB and refC are the
            // texts, and refD is the red box.
            val (refA, refB, refC, refD) = createRefs()
            Text(
                "Text1",
                Modifier.constrainAs(refB) {
                    top.linkTo(parent.top)
                    // The height is set through the constraint, while Text2 gets the same 50.dp
                    // from a plain height modifier.
                    height = Dimension.value(50.dp)
                }
            )
            Text(
                "Text2",
                Modifier.constrainAs(refC) {
                    top.linkTo(refB.bottom)
                }.height(50.dp)
            )
            BoxWithConstraints(
                Modifier.background(Color.Red).constrainAs(refD) {
                    top.linkTo(refC.bottom)
                    bottom.linkTo(parent.bottom)
                    // Stretches between Text2's bottom and the parent's bottom, so a 300.dp frame
                    // would leave 300 - 50 - 50 = 200.dp.
                    height = Dimension.fillToConstraints
                },
                contentAlignment = Alignment.Center,
                content = boxRemainingHeight
            )
            BoxWithConstraints(
                Modifier.background(Color.Green).constrainAs(refA) {
                    // Placed right of the red box and stretched from parent top to bottom, so its
                    // maxHeight is the full frame height.
                    start.linkTo(refD.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    height = Dimension.fillToConstraints
                },
                contentAlignment = Alignment.Center,
                content = boxFullHeight
            )

        }
    }
}
