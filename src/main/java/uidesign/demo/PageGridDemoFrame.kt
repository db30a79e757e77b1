/*
 * Draws a translucent red column grid over a page so layouts can be checked against it. The Box
 * insets the grid by 51.5 dp start, 52 dp end and 36 dp top and bottom, and a Row lays out 24
 * columns. Each column is 28.5 dp wide plus a 7.5 dp gutter, so the grid spans 24 × 36 = 864 dp.
 * Adding the horizontal padding gives 967.5 dp, and the 468 dp height plus 72 dp vertical padding
 * gives 540 dp.
 */
package uidesign.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope

/**
 * Page grid demo frame.
 */
object PageGridDemoFrame {
    @Composable
    fun renderPageFrame(demoPageFrameScope: DemoPageFrameScope) {
        Box(
            modifier = Modifier
                .padding(start = 51.5.dp, top = 36.dp, end = 52.dp, bottom = 36.dp)
                .fillMaxWidth()
        ) {
            Row {
                // 24 grid columns, each followed by a gutter
                repeat(24) {
                    // Because alpha comes before background in the chain, the red fill is drawn at
                    // 20% opacity and the page stays visible beneath it.
                    Box(
                        modifier = Modifier
                            .height(468.dp)
                            .width(28.5.dp)
                            .alpha(0.2f)
                            .background(Color.Red)
                    )

                    // The gutter follows every column, including the last, so the Row ends with a
                    // 7.5 dp gap.
                    Spacer(modifier = Modifier.width(7.5.dp))
                }
            }
        }
    }
}
