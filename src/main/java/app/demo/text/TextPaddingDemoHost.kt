package app.demo.text

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

/**
 * Demo host for Padding demo
 * Connects [TextPaddingDemoContent] to this host.
 */
interface TextPaddingDemoHost {

    /**
     * [TextPaddingDemoContent] is an object where we maintain the
     * function for demo representation for that particular feature
     */
    companion object TextPaddingDemoContent {
        /**
         * Only wraps DemoPageComposables.demoPageFrameContent in the common demo frame; change the padding page
         * there.
         */
        @Composable
        fun Render() = DemoPageFrame(
            content = DemoPageComposables.demoPageFrameContent
        )
    }
}
