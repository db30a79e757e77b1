/*
 * Renders an empty DemoPageFrame; the page has no content of its own.
 */
package app.demo.foundation

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface Images01Screen {
    companion object Images01Content {
        @Composable
        fun render() {
            DemoPageFrame {
            }
        }
    }
}
