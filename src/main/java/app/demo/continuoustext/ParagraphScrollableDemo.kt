/*
 * Companion Content composable draws DemoPageFrame with DemoComposables.pageFrameContent; the
 * gradients demo entry reaches it through itemContent.
 */
package app.demo.continuoustext

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

public interface ParagraphScrollableDemo {

        public companion object ParagraphScrollableScreen {
            @Composable
            public fun Content() {
                DemoPageFrame(content = DemoComposables.pageFrameContent)
            }

        }

}
