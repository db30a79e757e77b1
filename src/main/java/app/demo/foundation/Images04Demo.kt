/*
 * Stacks four program images in a fixed, red-bordered, clipped box and fans them out with
 * per-index graphics-layer transforms, to check how TVImage renders when scaled, rotated and
 * shifted. Box draws its children in order, so later entries in the list are painted over earlier
 * ones.
 */
package app.demo.foundation

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.TVImage

interface Images04Demo {

    companion object {

        @Composable
        fun Content() {
            val images = listOf(
                "http://media.example/programs/p1.jpg",
                "http://media.example/programs/p2.jpg",
                "http://media.example/programs/p3.jpg",
                "http://media.example/programs/p4.jpg"
            )
            DemoPageFrame {
                // clipToBounds cuts away any part of the transformed images that ends up outside
                // the 533 × 300 dp frame.
                Box(
                    modifier = Modifier
                        .size(533.dp, 300.dp)
                        .border(1.dp, Color.Red)
                        .clipToBounds(),
                    contentAlignment = Alignment.TopStart
                ) {
                    images.forEachIndexed { index, image ->
                        TVImage(
                            url = image,
                            modifier = Modifier
                                .graphicsLayer {
                                    // Scale grows by 0.1 per index, so index 0 is drawn at 0.6 and
                                    // index 3 at 0.9.
                                    this.scaleX = 0.6f + (index * 0.1f)
                                    this.scaleY = 0.6f + (index * 0.1f)
                                    // The pivot is the right edge at half height, so scaling and
                                    // rotation keep that point fixed.
                                    this.transformOrigin = TransformOrigin(1f, 0.5f)
                                    // Rotation steps 8 degrees per index: -45, -37, -29 and -21.
                                    this.rotationZ = -45f + (index * 8)
                                    // Translation is in pixels. Index 3 moves 600 px to the left,
                                    // and anything pushed past the box edge is clipped.
                                    this.translationX = index * -200f
                                }
                        )
                    }
                }
            }
        }
    }
}
