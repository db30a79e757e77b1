package app.demo.text

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

/**
 * Demo host for AnnotatedString demo
 * Connects [AnnotatedStringDemoContent] to this host.
 */
interface AnnotatedStringDemoHost {

    /**
     * Named companion, so callers write AnnotatedStringDemoHost.Render() directly.
     */
    companion object AnnotatedStringDemoContent {
        @Composable
        fun Render() = DemoPageFrame(
            content = DemoRegistry.demoPageContent
        )
    }
}
