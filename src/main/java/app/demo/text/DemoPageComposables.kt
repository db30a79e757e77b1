/*
 * Holds two composable lambdas: route content for the text padding demo, which hands off to
 * TextPaddingDemoHost, and frame content with six 150dp dark gray boxes comparing how plain
 * padding and baseline padding move the same 48sp text. The red text background is drawn before
 * the padding and the blue one after it, so any red that shows is space the padding added.
 */
package app.demo.text

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lane.TextComposables.StringText
import app.keyboard.Spacings
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.text.TextPaddingDemoIntent
import compose.router.RouteScope

object DemoPageComposables {
    /**
     * Route content for the text padding demo, which only delegates to TextPaddingDemoHost.Render().
     */
    val registerItemContent: @Composable RouteScope<MainRouterIntent, TextPaddingDemoIntent>.() -> Unit = {
        TextPaddingDemoHost.Render()
    }

    // Compares plain padding with baseline padding, for bottom (left column) and top (right column).
    val demoPageFrameContent: @Composable BoxScope.() -> Unit = {
        val boxSize = 300.dp / 2

        val fontSize = 48.sp

        Row(
            horizontalArrangement = Spacings.medium
        ) {
            // The left column pins the text to the bottom of each box: first with no padding, then
            // with plain bottom padding of 24dp, then with baseline padding of 24dp.
            Column(
                verticalArrangement = Spacings.medium,
                horizontalAlignment = Alignment.Start
            ) {
                // This is the reference case: red and blue cover the same bounds, so only blue
                // shows and the text sits flush with the box bottom.
                Box(
                    modifier = Modifier.background(Color.DarkGray).size(boxSize)
                ) {
                    StringText(
                        text =
                            "Hello World go you",
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .background(Color.Red)
                            .background(Color.Blue),
                        fontSize = fontSize
                    )
                }
                Box(
                    modifier = Modifier.background(Color.DarkGray).size(boxSize)
                ) {
                    // padding(bottom = 24dp) always adds the full 24dp below the text, whatever
                    // its glyphs. A 24dp red strip shows under the blue, and the text rises by
                    // that much.
                    StringText(
                        text =
                            "Hello World go you",
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .background(Color.Red)
                            .padding(bottom = 48.dp / 2)
                            .background(Color.Blue),
                        fontSize = fontSize
                    )
                }
                Box(
                    modifier = Modifier.background(Color.DarkGray).size(boxSize)
                ) {
                    // paddingFromBaseline(bottom = 24dp) pads just enough to place the last
                    // baseline 24dp above the layout bottom. The text already has some space below
                    // its baseline, so the red strip is 24dp minus that space, and zero if that
                    // space reaches 24dp.
                    StringText(
                        text =
                            "Hello World go you",
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .background(Color.Red)
                            .paddingFromBaseline(bottom = 48.dp / 2)
                            .background(Color.Blue),
                        fontSize = fontSize
                    )
                }
            }
            // The right column mirrors the left: the text is pinned to the top, and the offset is
            // 110dp / 2 = 55dp.
            Column(
                verticalArrangement = Spacings.medium,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier.background(Color.DarkGray).size(boxSize)
                ) {
                    StringText(
                        text =
                            "Hello World go you",
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .background(Color.Red)
                            .background(Color.Blue),
                        fontSize = fontSize
                    )
                }
                Box(
                    modifier = Modifier.background(Color.DarkGray).size(boxSize)
                ) {
                    // Plain top padding puts a full 55dp of red above the text, pushing it down
                    // from the box top by exactly that amount.
                    StringText(
                        text =
                            "Hello World go you",
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .background(Color.Red)
                            .padding(top = 110.dp / 2)
                            .background(Color.Blue),
                        fontSize = fontSize
                    )
                }
                Box(
                    modifier = Modifier.background(Color.DarkGray).size(boxSize)
                ) {
                    // paddingFromBaseline(top = 55dp) places the first baseline 55dp below the
                    // layout top. It adds only 55dp minus the text's own distance from its top to
                    // that baseline, so less red shows than in the plain padding box above.
                    StringText(
                        text =
                            "Hello World go you",
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .background(Color.Red)
                            .paddingFromBaseline(top = 110.dp / 2)
                            .background(Color.Blue),
                        fontSize = fontSize
                    )
                }
            }
        }
    }
}
