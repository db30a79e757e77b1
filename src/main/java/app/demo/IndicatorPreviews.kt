/*
 * Shows the container-with-indicator example inside the standard demo page frame.
 */
package app.demo

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface IndicatorPreviews {

    companion object Instance {
        @Composable
        fun preview() {
            DemoPageFrame {
                ContainerWithIndicatorInformationExample()
            }
        }
    }
}
