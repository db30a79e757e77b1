/*
 * Renders the string resource demo by passing StringResourceDemoPage.pageContent to DemoPageFrame
 * as the page content, from a composable on the companion object.
 */
package app.demo.text

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface StringResourceScreen {

    companion object {
        @Composable
        fun Content() {
            // START TAG: content
            DemoPageFrame(content = StringResourceDemoPage.pageContent)
            // END TAG: content
        }
    }
}
