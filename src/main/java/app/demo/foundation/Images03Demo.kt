/*
 * Shows a TVImage that drifts one dp to the right per second and changes its URL after ten
 * seconds, to exercise the image under steady recomposition and a source swap. Two LaunchedEffect
 * loops keyed on Unit run for as long as the content is composed, and they write remembered state
 * that the frame reads.
 */
package app.demo.foundation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.TextComposables.StringText
import app.lane.TVImage
import kotlinx.coroutines.delay

interface Images03Demo {

    companion object {

        @Composable
        fun Content() {
            // Counts seconds since first composition. It is read both as the label text and as the
            // horizontal padding.
            val counter = remember { mutableStateOf(0) }
            LaunchedEffect(Unit) {
                while (true) {
                    delay(1000)
                    counter.value = counter.value + 1
                }
            }

            val imageUrl = remember { mutableStateOf("http://images.example/series/pic_1.png") }
            LaunchedEffect(Unit) {
                while (true) {
                    delay(10000)
                    // Only the first assignment changes the value. Later ones write the same
                    // string, which the default structural-equality policy does not treat as a
                    // change.
                    imageUrl.value = "http://images.example/series/pic_2.png"
                }
            }

            DemoPageFrame {
                StringText(counter.value.toString(), color = Color.Cyan)
                // The image is shifted to the right by the counter, so it moves a bit every second
                TVImage(
                    modifier = Modifier
                        .padding(start = counter.value.dp / 2)
                        .padding(top = 100.dp / 2)
                        .padding(start = counter.value.dp / 2)
                        .requiredSize(320.dp / 2, 180.dp / 2),
                    url = imageUrl.value
                )
            }
        }
    }
}
