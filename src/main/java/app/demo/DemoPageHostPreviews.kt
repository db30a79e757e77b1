/*
 * Renders four bordered 700 x 70 dp containers inside a demo page frame. Each holds a dark grey
 * box carrying a button, and each box asks for more width than its container, so the containers'
 * ways of handling overflow can be compared. The containers are a plain Row, a LayoutBox, a
 * vertically scrolling Box and a Box with alignedClip at the bottom end. Every size is written as
 * a value divided by two, so 1400.dp / 2 is 700 dp.
 */
package app.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope as NavigationLayer
import app.ui.button.StyleCatalog.ButtonComponents
import app.ui.button.TaggedButton as Button
import app.ui.layout.LayoutBox
import app.ui.layout.alignedClip
import de.meldalio.android.compose.navigation.Container

interface DemoPageHostPreviews {

    companion object Instance {
        @Composable
        fun preview() {
            // Remembered at the top of the preview so it persists across recompositions; only the
            // third container uses it.
            val scrollState = rememberScrollState()
            DemoPageFrame {
                NavigationLayer.Container("DefaultPage") {
                    // Reference row without any clipping applied
                    Row(
                        modifier = Modifier
                            .padding(48.dp / 2)
                            .size(1400.dp / 2, 140.dp / 2)
                            .border(2.dp / 2, Color.Cyan)
                    ) {
                        // Asks for 750 x 60 dp, which is 50 dp wider than the 700 dp row but 10 dp
                        // shorter, so only the width exceeds the row.
                        Box(
                            modifier = Modifier
                                .size(1500.dp / 2, 120.dp / 2)
                                .background(Color.DarkGray)
                        ) {
                            // The 15 dp top padding moves the button down inside the grey box; the
                            // click handler does nothing.
                            ButtonComponents.Button(Modifier.padding(top = 30.dp / 2), "btn_1", "Switch") {}
                        }
                    }
                    // Same size and border as the row above, placed with a 130 dp top padding; the
                    // next two containers use 236 and 342 dp, a step of 106 dp.
                    LayoutBox(
                        Modifier
                            .padding(start = 48.dp / 2, top = 260.dp / 2, end = 48.dp / 2, bottom = 48.dp / 2)
                            .size(1400.dp / 2, 140.dp / 2)
                            .border(2.dp / 2, Color.Cyan)
                    ) {
                        // Same 750 x 60 dp request as the first child, so any difference comes
                        // from LayoutBox rather than the content.
                        Box(
                            modifier = Modifier
                                .size(1500.dp / 2, 120.dp / 2)
                                .background(Color.DarkGray)
                        ) {
                            ButtonComponents.Button(Modifier.padding(top = 30.dp / 2), "btn_2", "Switch") {}
                        }
                    }
                    // Padding, size and border come before verticalScroll, so the border is drawn
                    // on the fixed 700 x 70 dp bounds and is not moved by scrolling.
                    Box(
                        modifier = Modifier
                            .padding(start = 48.dp / 2, top = 472.dp / 2, end = 48.dp / 2, bottom = 48.dp / 2)
                            .size(1400.dp / 2, 140.dp / 2)
                            .border(2.dp / 2, Color.Cyan)
                            .verticalScroll(scrollState)
                    ) {
                        Box(
                            modifier = Modifier
                                .size(1500.dp / 2, 120.dp / 2)
                                .background(Color.DarkGray)
                        ) {
                            ButtonComponents.Button(Modifier.padding(top = 30.dp / 2), "btn_3", "Switch") {}
                        }
                    }
                    // Unlike the other three, this child asks for 80 dp of height as well as 750
                    // dp of width, exceeding the 70 dp container on both axes.
                    Box(
                        modifier = Modifier
                            .padding(start = 48.dp / 2, top = 684.dp / 2, end = 48.dp / 2, bottom = 48.dp / 2)
                            .size(1400.dp / 2, 140.dp / 2)
                            .border(2.dp / 2, Color.Cyan)
                            .alignedClip(alignment = Alignment.BottomEnd)
                    ) {
                        Box(
                            modifier = Modifier
                                .size(1500.dp / 2, 160.dp / 2)
                                .background(Color.DarkGray)
                        ) {
                            ButtonComponents.Button(Modifier.padding(top = 30.dp / 2), "btn_4", "Switch") {}
                        }
                    }
                }
            }
        }
    }
}
