package app.demo.text

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

/**
 * Demo host for Text Alignment demo
 * Connects [TextAlignmentDemoContent] to this host.
 */
interface TextAlignmentDemoHost {

    /**
     * [TextAlignmentDemoContent] is an object where we maintain the
     * function for demo representation for that particular feature
     */
    companion object TextAlignmentDemoContent {
        /**
         * Only wraps ComposePreviews.demoPage in the common demo frame; change the page
         * content there.
         */
        @Composable
        fun Render() = DemoPageFrame(
            content = ComposePreviews.demoPage
        )
    }
}
