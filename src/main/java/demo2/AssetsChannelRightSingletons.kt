/*
 * Exposes a composable that renders Assets06Demo.pageContent inside the shared demo page frame.
 */
package demo2

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface AssetsChannelRightSingletons {
    companion object Instance {
        @Composable
        fun Content() {
            DemoPageFrame(content = Assets06Demo.pageContent)
        }
    }
}
