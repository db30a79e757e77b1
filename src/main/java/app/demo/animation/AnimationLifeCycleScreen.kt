package app.demo.animation

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

/**
 * ## Animation life cycle screen
 *
 * Shows the animation demo page content inside a [DemoPageFrame], which gives the demo portal pages a uniform look.
 */
interface AnimationLifeCycleScreen {
    companion object {
        @Composable
        fun Content() {
            // The whole page body is AnimationDemos.demoPageContent, passed as content.
            DemoPageFrame(
                content = AnimationDemos.demoPageContent
            )
        }
    }
}
