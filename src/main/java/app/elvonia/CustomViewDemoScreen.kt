/*
 * Wraps CustomViewDemos.pageContent in the shared demo page frame for display.
 */
package app.elvonia

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

interface CustomViewDemoScreen {
    companion object {
        @Composable
        fun Content() = DemoPortalContainer(content = CustomViewDemos.pageContent)
    }
}
